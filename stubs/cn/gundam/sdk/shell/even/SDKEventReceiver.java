// Stand-in for the UC/九游 game SDK (a sign-in and billing service, not rebuilt here): the base of
// the objects whose @Subscribe methods receive the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
