/*
 * Holds one side-menu entry's title and image link for display.
 */
package com.soltara.bandera;

public class MenuModel {
    String menutitle, menuimg;

    MenuModel() {}
}
