/*
 * A concrete BaseTask with no members of its own, so it inherits the zero constructor argument.
 */
package de.briremex.task.handler;

import de.briremex.source.BaseTask;

public final class HandlerTask extends BaseTask {
}
