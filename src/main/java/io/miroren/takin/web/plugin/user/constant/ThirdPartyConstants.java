package io.miroren.takin.web.plugin.user.constant;

/**
 * Constants shared by the third-party sign-in strategies.
 */
public interface ThirdPartyConstants {
}
