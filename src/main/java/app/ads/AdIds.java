/*
 * Holds one integer constant, bannerId, for other classes to reference.
 */
package app.ads;

public abstract class AdIds {
	public static final int bannerId = 2131165264;
}
