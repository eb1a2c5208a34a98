/*
 * Holds a rollout id and a variant id as an immutable value. It compares equal to any
 * RolloutVariantBase with the same ids and hashes both ids. Both ids must be non-null, because
 * equals and hashCode call methods on them.
 */
package app.rollout;

public final class RolloutVariant extends ProfileEditBaseFragment.Model.Entry.Rollout.RolloutVariantBase {

  public final String rolloutId;

  public final String variantId;

  public RolloutVariant(String rolloutId, String variantId) {
    this.rolloutId = rolloutId;
    this.variantId = variantId;
  }

  @Override
  public String getRolloutId() {
    return rolloutId;
  }

  @Override
  public String getVariantId() {
    return variantId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any RolloutVariantBase is compared through its getters, not only RolloutVariant.
    if (o instanceof ProfileEditBaseFragment.Model.Entry.Rollout.RolloutVariantBase) {
      ProfileEditBaseFragment.Model.Entry.Rollout.RolloutVariantBase that = (ProfileEditBaseFragment.Model.Entry.Rollout.RolloutVariantBase) o;
      String x = this.rolloutId;
      String y = that.getRolloutId();
      if (x.equals(y)) {
        if (this.variantId.equals(that.getVariantId())) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines both ids with the 1000003 multiplier, so two instances with equal ids hash the
    // same, as equals needs.
    return (rolloutId.hashCode() ^ 1000003) * 1000003 ^ variantId.hashCode();
  }

  @Override
  public String toString() {
    // The prefix and rolloutId are built here; variantId and the closing brace are handed to
    // util.StringBuilderHelper.
    return util.StringBuilderHelper.appendToString(new StringBuilder("RolloutVariant{rolloutId=").append(rolloutId).append(", variantId="), variantId, "}");
  }

}
