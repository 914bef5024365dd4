/*
 * Formats Y labels in binary units with a K, M or G suffix.
 */
package com.quasalix.simplechart;

public class LargeNumberYLabelRenderer extends DefaultYLabelRenderer {
	
	static final double K = 1024;
	static final double M = K * K;
	static final double G = K * K * K; 
	
	@Override
	public String format(double value) {
		String multiplyerString ="";
		double muyliplyer=1;
		if (value >= G) {
			muyliplyer=G;
			multiplyerString = "G ";
			
		} else {
			if (value >= M) {
				muyliplyer=M;
				multiplyerString = "M ";
			} else {
				if (value >= K) {
					muyliplyer=K;
					multiplyerString = "K ";
				}
			}
		}
		
		// The value is divided by the largest unit it reaches and truncated; for example,
		// 3,500,000 is at least M, giving (int)3.34 = 3 and "3M ". Below 1024 no suffix is added.
		String ret = (int)(value/muyliplyer) + multiplyerString;
		return ret;
	}
	
	
	
}
