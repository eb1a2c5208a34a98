/*
 * Caches wrapper objects around support menu items and submenus so that each wrapped instance maps
 * to one wrapper built with the shared context. wrapMenuItem and wrapSubMenu follow the same path:
 * they pass through anything not of the support type, create their backing map on first use, look
 * up an existing wrapper, and build and store a new one only when the lookup returns null.
 */
package app.menu.wrapper;

import collection.WrapperMap;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import menu.SupportMenuItem;
import menu.SupportSubMenu;

public abstract class MenuWrapperBase {

    public final Context context;
    // Wrappers are created lazily and reused per wrapped item.
    public WrapperMap<SupportMenuItem, MenuItem> menuItemWrappers;
    public WrapperMap<SupportSubMenu, SubMenu> subMenuWrappers;

    public MenuWrapperBase(final Context context) {
        this.context = context;
    }

    /**
     * Repeated calls with the same support item return the same MenuItemWrapper. A plain MenuItem,
     * or null, is returned unchanged because the instanceof check fails.
     */
    public final MenuItem wrapMenuItem(final MenuItem item) {
        if (!(item instanceof SupportMenuItem)) {
            return item;
        }

        final SupportMenuItem supportItem = (SupportMenuItem) item;

        if (menuItemWrappers == null) {
            menuItemWrappers = new WrapperMap<>();
        }

        MenuItem wrapper = menuItemWrappers.getOrDefault(supportItem, null);

        if (wrapper == null) {
            wrapper = new MenuItemWrapper(context, supportItem);

            menuItemWrappers.put(supportItem, wrapper);
        }

        return wrapper;
    }

    public final SubMenu wrapSubMenu(final SubMenu menu) {
        if (!(menu instanceof SupportSubMenu)) {
            return menu;
        }

        final SupportSubMenu supportMenu = (SupportSubMenu) menu;

        if (subMenuWrappers == null) {
            subMenuWrappers = new WrapperMap<>();
        }

        SubMenu wrapper = subMenuWrappers.getOrDefault(supportMenu, null);

        if (wrapper == null) {
            wrapper = new SubMenuWrapper(context, supportMenu);

            subMenuWrappers.put(supportMenu, wrapper);
        }

        return wrapper;
    }
}
