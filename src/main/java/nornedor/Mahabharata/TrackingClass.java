/*
 * Application subclass that adds nothing to the base Application behaviour.
 */
package nornedor.Mahabharata;

import android.app.Application;

public class TrackingClass extends Application{
}
