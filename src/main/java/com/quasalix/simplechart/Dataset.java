/*
 * Keeps a list of chart series and gives each added series a shape icon and a colour by its
 * position. calculateMaxValues gathers the x and y bounds of the visible series into fields, so it
 * must run before render or the getters read meaningful bounds. render passes those bounds to each
 * visible series, and the series calls back into getPointFromValue to turn values into pixel
 * offsets. Log mode stores the natural log of the bounds and takes the log of each value it maps.
 * removOverflow trims every series to a shared sample limit, and a static cache draws the shapes
 * into small icons.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.Circle;
import com.quasalix.simplechart.shape.MyShape;
import com.quasalix.simplechart.shape.Polygon;
import com.quasalix.simplechart.shape.Rectangle;
import com.quasalix.simplechart.shape.Star;
import com.quasalix.simplechart.shape.StarBurst;
import com.quasalix.simplechart.shape.Triangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

public class Dataset implements IDataset {
	
	/**
	 * Each new Dataset's colors field points at this array when the dataset is built, so replacing
	 * it through setDefaultColors affects only datasets created afterwards.
	 */
	public static Color [] defaultColors = {
			Color.blue,
			Color.black,
			Color.red,
			Color.cyan,
			Color.magenta,
			Color.orange,
			Color.pink,
			Color.green,
			Color.yellow,
	};
	
	
	
	/**
	 * addSeries picks the shape at series.size() % icons.length, so with these six shapes the
	 * seventh series gets the rectangle again.
	 */
	public static MyShape [] icons = {
			 new Rectangle() 
		,new Circle()
		,new Triangle()
		,new Star()
		,new StarBurst()
		,new Polygon()
	};
	
	
	private static ImageIcon [] shapsAsIcon;
	/**
	 * Built once, on the first call. Each shape is drawn in blue, centred at (10,10) and 10 wide,
	 * on a 20x20 image. Replacing icons afterwards does not rebuild this cache.
	 */
	public static ImageIcon [] getShapsAsIcon () {
		if (shapsAsIcon==null) {
			// The null check is repeated inside the lock so that threads which all passed the
			// first check build the cache only once.
			synchronized (icons) {
				if (shapsAsIcon==null) {
					ImageIcon [] ret = new ImageIcon[Dataset.icons.length];
					for (int idx=0; idx<ret.length; idx++) {
						BufferedImage bufferedImage = new BufferedImage(20, 20, BufferedImage.TYPE_4BYTE_ABGR);
						Graphics2D g = (Graphics2D) bufferedImage.getGraphics();
						g.setColor(Color.blue);
						MyShape icon = Dataset.icons[idx];
						int size = 10;
						int x = size;
						int y = size;
						icon.draw(g, x, y, size);
						ImageIcon imageIcon = new ImageIcon(bufferedImage);
						ret[idx] = imageIcon;
						
					}
					shapsAsIcon = ret;
				}
			}
		}
		
		return shapsAsIcon;
	}
	
	/**
	 * Shared with defaultColors until setColors replaces it, so changing an element of one array
	 * changes the other.
	 */
	private Color [] colors =  defaultColors;
	private java.util.List<ISeries> series;
	/**
	 * Written only by calculateMaxValues, and zero until it first runs.
	 */
	private double maxX,maxY,minX,minY;
	/**
	 * -1, and any value of zero or less, means no limit; only removOverflow applies the limit.
	 */
	private int maxSampleSize=-1;

	private boolean log=false;
	
	
	public Dataset() {
		super();
		series = new ArrayList<ISeries>();
	}

	/**
	 * Over all series, finds the smallest x among each series' last excess key, then drops keys
	 * at or below it from every series. For example, with limit 3 and keys 1..5, keys 1 and 2 are
	 * scanned, minx is 2, and keys 1 and 2 are removed.
	 */
	@Override
	public void removOverflow() {
		if (maxSampleSize > 0) {
			Double minx= null;
			for (ISeries s : series) {
				Map<Double, ISample> samples = s.getSamples();
				// The number of keys this series holds beyond the limit; if it is zero or less,
				// the series does not affect minx.
				int cnt = samples.size()-maxSampleSize;
				if (cnt>0) {
					Iterator<Double> it = samples.keySet().iterator();
					double x = 0;
					// Steps through the first cnt keys, so x ends on the last key that has to go;
					// keys come out in ascending order for a sorted map such as a TreeMap.
					while (cnt-->0) {
						x = it.next();
					}
					if (minx!=null) {
						minx = Math.min(x, minx);
					} else {
						minx = x;
					}
				}
			}

			if (minx!=null) {
				for (ISeries s : series) {
					// Keys are collected first and removed afterwards, because removing from the
					// map while looping over its keySet throws ConcurrentModificationException.
					List<Double> list = new ArrayList<>();
					// A series may hand out a copy, so the trimmed samples are set back on it.
					Map<Double, ISample> samples = new TreeMap<>(s.getSamples());
					for (Double key : samples.keySet()) {
						if(key<=minx) {
							list.add(key);
						}
					}
					for (Double val : list) {
						samples.remove(val);
					}
					s.setSamples(samples);
					
					// Only each series' own bounds are recomputed here; the dataset's bounds stay
					// stale until calculateMaxValues is called again.
					s.calculateMaxValues();
				}
			}
			
		}

	}

	
	@Override
	public void calculateMaxValues() {
		// Maxima start at 0, so the range always reaches 0, and a series whose values are all
		// negative still gives a maximum of 0; minima start at MAX_VALUE so that the first visible
		// series sets them.
		maxX = 0;
		maxY = 0;
		minY=Double.MAX_VALUE;
		minX=Double.MAX_VALUE;

		for (ISeries s : series) {
			if (s.isVisable()) {
				maxX = Math.max(maxX, s.getXMax());
				maxY = Math.max(maxY, s.getYMax());
				minX = Math.min(minX, s.getMinX());
				minY = Math.min(minY, s.getMinY());
			}
		}
		
		if (log) {
			// Math.log gives negative infinity for 0 and NaN for a negative value, so log mode
			// needs bounds above zero; for example, a maxY of 1000 is stored as about 6.91.
			maxX=Math.log(maxX);
			maxY=Math.log(maxY);
			minX=Math.log(minX);
			minY=Math.log(minY);
			
		}
		// This check matches only when no visible series set a minimum, and the minimum is then
		// reported as 0.
		if (minX==Double.MAX_VALUE) {
			minX=0;
		}
		if (minY==Double.MAX_VALUE) {
			minY=0;
		}

	}


	public static Color[] getDefaultColors() {
		return defaultColors;
	}


	public static void setDefaultColors(Color[] defaultColors) {
		Dataset.defaultColors = defaultColors;
	}


	public static MyShape[] getIcons() {
		return icons;
	}


	public static void setIcons(MyShape[] icons) {
		Dataset.icons = icons;
	}

	@Override
	public Color[] getColors() {
		return colors;
	}

	@Override
	public void setColors(Color[] colors) {
		this.colors = colors;
	}

	@Override
	public java.util.List<ISeries> getSeries() {
		return series;
	}

	@Override
	public void setSeries(java.util.List<ISeries> series) {
		this.series = series;
	}

	@Override
	public ISeries getSeiresByName(String name) {
		ISeries ret = null;
		
		for (ISeries s : series) {
			if (name.equals(s.getName())) {
				ret = s;
				break;
			}
		}
		
		return ret;
	}
	

	@Override
	public boolean isLog() {
		return log;
	}

	@Override
	public void setLog(boolean log) {
		this.log = log;
	}

	@Override
	public double getMinX() {
		return minX;
	}

	@Override
	public double getMinY() {
		return minY;
	}

	@Override
	public double getMaxX() {
		return maxX;
	}

	@Override
	public double getMaxY() {
		return maxY;
	}

	@Override
	public void addSeries(ISeries s) {
		s.setSampleIconRendere(new DefaultSampleIconRenderer(icons[series.size() % icons.length]));
		series.add(s);
		s.setColor(colors[series.size() % colors.length]);
	}

	@Override
	public void render(Graphics2D g2, int xlimit, int xpad, int ylimit, int ypad, boolean showValue, boolean showIcon) {
		double maxX = getMaxX();
		double maxY = getMaxY();
		double minX = getMinX();
		double minY = getMinY();
		
		for (ISeries s : series) {
			if (s.isVisable()) {
				s.render(this, g2, minX, maxX, minY, maxY, xlimit, xpad, ylimit, ypad, showValue, showIcon);
			}
		}
		
	}
	
	@Override
	public int getPointFromValue(double val, int limit, double minVal, double maxVal, int pad) {
		
		double maxx = limit-pad;
		double len = maxVal-minVal;
		double perc =  maxx/len;
		// Only val is logged here; minVal and maxVal must already be logs, as calculateMaxValues
		// stores them in log mode.
		if (log) {
			val = Math.log(val);
		}
		double ret = (val-minVal)*perc;
		
		return (int) ret;
	}

	
	/**
	 * Reverses the linear part of getPointFromValue: with the numbers above, point 112 gives about
	 * 24.89. With log set, minVal and maxVal are logs, so the result is turned back into a value.
	 */
	@Override
	public double getValForPoint(int point, double limit, double minVal, double maxVal, double pad) {
		double maxx = limit-pad;
		double len = maxVal-minVal;
		double perc =  maxx/len;
		double ret = point/perc;   
		if (log) {
			return Math.exp(ret+minVal); 
		}
		
		return ret+minVal;
	}
	
	@Override
	public Color getColorForSeries(String name) {
		Color ret=null;
		int sz = series.size();
		for (int idx=0;ret==null && idx<sz; idx++) {
			if (series.get(idx).getName().equals(name)) {
				ret = series.get(idx).getColor();
			}
		}
		return ret;
	}


	@Override
	public int getMaxSampleSize() {
		return maxSampleSize ;
	}


	@Override
	public void setMaxSampleSize(int maxSampleCount) {
		this.maxSampleSize = maxSampleCount;
		
	}

}
