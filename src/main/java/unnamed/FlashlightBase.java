/*
 * Empty abstract base class that FlashlightManager extends; it declares no members.
 */
package unnamed;

public abstract class FlashlightBase {
}
