/*
 * Adds no members of its own; everything comes from V43SystemProperty, and NwgRevisionUp builds on
 * it.
 */
package system;

import system.v43.V43SystemProperty;

public class SystemProperty extends V43SystemProperty
{


}
