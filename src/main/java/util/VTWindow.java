/*
 * Interface with a single no-argument pack method for implementers to provide.
 */
package util;

public interface VTWindow {
    void pack();
}
