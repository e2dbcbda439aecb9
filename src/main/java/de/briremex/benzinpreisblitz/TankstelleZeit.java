/*
 * Plain holder for an int tag and the auf and zu strings.
 */
package de.briremex.benzinpreisblitz;

public class TankstelleZeit {
	public int tag;
	public String auf;
	public String zu;
	
	public TankstelleZeit(int tag, String auf, String zu) {
		this.tag = tag;
		this.auf = auf;
		this.zu = zu;
		
	}
}
