/*
 * Deprecated subclass of ApiBase that declares no members of its own.
 */
package app.legacy;

import api.ApiBase;

@Deprecated
public final class LegacyApi extends ApiBase {
}
