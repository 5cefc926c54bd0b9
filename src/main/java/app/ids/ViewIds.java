/*
 * Holds two integer constants, titleId and subtitleId, for other classes to reference.
 */
package app.ids;

public abstract class ViewIds {
	public static final int titleId = 2131165276;
	public static final int subtitleId = 2131165277;
}
