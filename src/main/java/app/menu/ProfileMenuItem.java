package app.menu;

/** One row of the profile's menu (shift opportunities, email, phone, availability), by type. */
public final class ProfileMenuItem {
    public final int type;

    public ProfileMenuItem(int type) {
        this.type = type;
    }
}
