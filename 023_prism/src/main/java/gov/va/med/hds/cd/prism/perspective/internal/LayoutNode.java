/*
 * Stores the orientation and the seven size values that every layout node reports, and checks each
 * size as it is set. Each size setter passes its value through checkSize. The minimum and maximum
 * setters also pass through checkRange, comparing against the other bound already stored. Because
 * of this the order of setting matters: a maximum set below an earlier minimum fails, while the
 * same pair set the other way round can pass.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

/**
 * The sizes every layout node has. Flex is the share of the extra space the node takes; sizes
 * are pixels and 0 means not given. Negative values, and a minimum above a given maximum, are
 * refused with an IllegalArgumentException.
 */
public abstract class LayoutNode implements ILayoutNode {

	private int orientation;
	private int flex;
	private int width;
	private int minWidth;
	private int maxWidth;
	private int height;
	private int minHeight;
	private int maxHeight;

	public int getOrientation() {
		return orientation;
	}

	/**
	 * The orientation is stored unchecked; any int is accepted.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getFlex() {
		return flex;
	}

	public void setFlex(int flex) {
		this.flex = checkSize("flex", flex);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = checkSize("width", width);
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		// Example: with maxWidth 100, setMinWidth(150) throws; with maxWidth 0 (not given) any
		// minimum passes, because checkRange skips a zero maximum.
		checkRange(checkSize("minWidth", minWidth), maxWidth);
		this.minWidth = minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		checkRange(minWidth, checkSize("maxWidth", maxWidth));
		this.maxWidth = maxWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = checkSize("height", height);
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		checkRange(checkSize("minHeight", minHeight), maxHeight);
		this.minHeight = minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		checkRange(minHeight, checkSize("maxHeight", maxHeight));
		this.maxHeight = maxHeight;
	}

	private static int checkSize(String name, int value) {
		if (value < 0) {
			throw new IllegalArgumentException(name + " " + value + " is negative");
		}
		return value;
	}

	private static void checkRange(int min, int max) {
		if (max > 0 && min > max) {
			throw new IllegalArgumentException("minimum " + min + " is above maximum " + max);
		}
	}
}
