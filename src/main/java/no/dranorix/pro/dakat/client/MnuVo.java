package no.dranorix.pro.dakat.client;

import no.dranorix.omr.ui.GenMenu;

/**
 * Menu bar of the catalogue's detail, list and tool windows: the File, Edit and Help menus of
 * GenMenu, whose items forward to the window.
 */
public class MnuVo extends GenMenu {

	private static final long serialVersionUID = 1L;
}
