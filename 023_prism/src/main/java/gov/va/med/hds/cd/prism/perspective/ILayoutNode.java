package gov.va.med.hds.cd.prism.perspective;

/**
 * One node of a perspective layout. The orientation is horizontal 0 or vertical 1; sizes are
 * pixels, 0 meaning not given.
 */
public interface ILayoutNode {

	int getOrientation();

	int getFlex();

	int getWidth();

	int getMinWidth();

	int getMaxWidth();

	int getHeight();

	int getMinHeight();

	int getMaxHeight();
}
