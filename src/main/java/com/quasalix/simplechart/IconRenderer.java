/*
 * Abstract marker renderer that holds the shape to draw, a new Polygon by default; subclasses draw
 * it at x,y in render.
 */
package com.quasalix.simplechart;

import com.quasalix.simplechart.shape.MyShape;
import com.quasalix.simplechart.shape.Polygon;

import java.awt.Graphics2D;

public abstract class IconRenderer {
		
		protected MyShape icon = new Polygon();

		public MyShape getIcon() {
			return icon;
		}

		public void setIcon(MyShape icon) {
			this.icon = icon;
		}

		
		public abstract void render(Graphics2D g, int x, int y);
	}
