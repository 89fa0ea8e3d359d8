package com.sybeno.fastfacebook.litteformessenger.freagment;

/**
 * The base of the main screen's four tab pages.
 */
public abstract class BaseFragment2 extends NotThemeFragment {
}
