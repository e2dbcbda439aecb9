/*
 * A concrete BaseTask with no members of its own, so it inherits the zero constructor argument.
 */
package de.briremex.source;

public final class DefaultTask extends BaseTask {
}
