/*
 * Checks the prompt that a new OrderStatus shows when no status is chosen. The expected string
 * must match exactly, including the spaces around the angle brackets.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.OrderStatus;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class OrderStatusTest extends TestCase {

    public OrderStatusTest(String arg0) {
        super(arg0);
    }

    public static void main(String[] args) {
        TestRunner.run(OrderStatusTest.class);
    }

    public void testGetDefaultDisplayText(){
        IValue orderStatus = new OrderStatus();

        assertEquals("OrderStatus.getDefaultDisplayText failed:", " < select a consult status > "
                , orderStatus.getDefaultDisplayText() );

    }


}
