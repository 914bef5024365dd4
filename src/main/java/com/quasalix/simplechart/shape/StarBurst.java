/*
 * A Star that sets numRays to 10 and names itself StarBurst.
 */
package com.quasalix.simplechart.shape;

public class StarBurst extends Star {

	public StarBurst() {
		numRays=10;
	}

	@Override
	public String getName() {
		return "StarBurst";
	}

}
