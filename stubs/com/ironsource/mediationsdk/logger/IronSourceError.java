// Stand-in for the IronSource SDK's error report (type only: the app's listeners do not read it).
package com.ironsource.mediationsdk.logger;

/**
 * No code or message, unlike the SDK's error with getErrorCode and getErrorMessage.
 */
public final class IronSourceError {
}
