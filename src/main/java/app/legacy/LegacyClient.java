/*
 * Deprecated subclass of ClientBase that declares no members of its own.
 */
package app.legacy;

import client.ClientBase;

@Deprecated
public final class LegacyClient extends ClientBase {
}
