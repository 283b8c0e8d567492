/*
 * Carries a single public text field named content, with no behaviour.
 */
package com.elrefen.zgdq.ActivityHelp;

public class HomePageAppbean {
	public String content;
}
