/*
 * Final AbstractWorker subclass with no members of its own, so all of its behaviour comes from the
 * parent.
 */
package de.briremex.route.url.search;

import de.briremex.fetch.AbstractWorker;

public final class SearchTab extends AbstractWorker {
}
