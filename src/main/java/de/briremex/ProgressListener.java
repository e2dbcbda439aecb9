/*
 * Single-method callback through which running work reports progress as an int.
 */
package de.briremex;

public interface ProgressListener {
    void reportProgress(int percent);
}
