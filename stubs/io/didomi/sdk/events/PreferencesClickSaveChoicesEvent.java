// Stand-in for the Didomi consent SDK's PreferencesClickSaveChoicesEvent: sent to the event listeners when Save was pressed on the preferences.
package io.didomi.sdk.events;

public class PreferencesClickSaveChoicesEvent {
}
