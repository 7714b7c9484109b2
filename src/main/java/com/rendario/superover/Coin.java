package com.rendario.superover;

import java.util.Random;

/**
 * Fair coin toss backed by java.util.Random.
 */
public class Coin {

	
	private static final String TAG="Coin";
	
	Random generator = new Random();
	
	public boolean flip() {
	    
	    return generator.nextBoolean(); // randomly returns either true or false
	    
	}
}
