/*
 * Wraps a User2 with a row label and selected and disabled flags.
 */
package app.model;

public final class UserItem
{
  public User2 user;

  public boolean selected;
  public String label;
  public boolean disabled;
}
