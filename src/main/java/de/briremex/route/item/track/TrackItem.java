/*
 * Final BaseTask subclass with no members of its own, so all of its behaviour comes from the
 * parent.
 */
package de.briremex.route.item.track;

import de.briremex.source.BaseTask;

public final class TrackItem extends BaseTask {
}
