/*
 * Base for tasks whose AbstractWorker superclass is constructed with the argument 0.
 */
package de.briremex.source;

import de.briremex.fetch.AbstractWorker;

public abstract class BaseTask extends AbstractWorker {
    public BaseTask() {
        super(0);
    }
}
