/*
 * Checks ChecksumCalculator against fixed expected values: incremental string updates, reset,
 * checksums of classpath resources, and a config-file mode that ignores the quoted value of a crc
 * attribute. setUp gives each test a new calculator, and the private helpers feed it either
 * resource URLs or in-memory strings.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.ByteArrayInputStream;
import java.net.URL;

import junit.framework.TestCase;

public class ChecksumCalculatorTest extends TestCase {

	ChecksumCalculator calc;

	/**
	 * Test method
	 */
	public void testCRCUpdate() {
		// A new calculator starts at 0. The two sequences below feed the same strings in opposite
		// order and expect different totals, so updates accumulate and their order matters.
		assertEquals( 0L, calc.getValue() );
		calc.update( "12345" );
		assertEquals( 2621456L, calc.getValue() );
		calc.update( "Testing 1..2..3..4..5.." );
		assertEquals( 1762200497L, calc.getValue() );
		// reset() brings the value back to 0, so the next sequence starts from scratch.
		calc.reset();
		assertEquals( 0L, calc.getValue() );
		calc.update( "Testing 1..2..3..4..5.." );
		assertEquals( 1736969122L, calc.getValue() );
		calc.update( "12345" );
		assertEquals( 2715093937L, calc.getValue() );
	}

	/**
	 * Test method
	 */
	public void testFileCalc() {
		calcFile( testJar2 );
		assertEquals( 3569448340L, calc.getValue() );

		calcFile( manifest );
		assertEquals( 3622548631L, calc.getValue() );

		calcFile( dll );
		assertEquals( 1765739385L, calc.getValue() );
	}

	/**
	 * Test method
	 */
	public void testExcludeCRCCalculation() {
		// The four streams differ only in the text between the first crc=" and its closing quote,
		// so the config-file checksum must not depend on that text.
		long value = getConfigFileCRCFor( crcStream1 );
		assertEquals( value, getConfigFileCRCFor( crcStream2 ) );
		assertEquals( value, getConfigFileCRCFor( crcStream3 ) );
		assertEquals( value, getConfigFileCRCFor( crcStream4 ) );

		// crcStream1 has nothing between those quotes, so its plain checksum must match the config
		// one. The other streams, checksummed in full, must differ.
		assertEquals( value, getNormalCRCFor( crcStream1 ) );
		assertTrue( getNormalCRCFor( crcStream2 ) != value );
		assertTrue( getNormalCRCFor( crcStream3 ) != value );
		assertTrue( getNormalCRCFor( crcStream4 ) != value );
	}

	/**
	 * Constructor for ChecksumCalculatorTest.
	 * 
	 * @param name
	 */
	public ChecksumCalculatorTest(String name) {
		super( name );
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		calc = new ChecksumCalculator();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	private String testJar2 =
		"gov/va/med/hds/cd/mum/config/testdata/TestJar2.jar";
	private String manifest =
		"gov/va/med/hds/cd/mum/config/testdata/manifests/manifest1.xml";
	private String dll = "gov/va/med/hds/cd/mum/loader/test/testdata/libtest/simpledll.dll";
	/**
	 * Resolves the path against the classpath and fails the test with the path named, rather than
	 * passing a null URL to calcCRC.
	 */
	private void calcFile(String file) {
		URL url =
			getClass().getClassLoader().getResource(file);

		assertNotNull( "Should have found " + file, url );
		calc.calcCRC( url );
	}

	private String crcStreamStart="<This is a test crc=\"";
	private String crcStreamEnd="\" I hope it works! crc=\"12345\">";
	private String crcStream1=crcStreamStart + crcStreamEnd;
	private String crcStream2=crcStreamStart + "47238147" + crcStreamEnd;
	private String crcStream3=crcStreamStart + "0" + crcStreamEnd;
	private String crcStream4=crcStreamStart + "Something else to ignore" + crcStreamEnd;

	/**
	 * The calculator is not reset here, so equal results across calls require calcConfigFile to
	 * give the same value regardless of earlier calls.
	 */
	private long getConfigFileCRCFor( String name ) {
		ByteArrayInputStream in=new ByteArrayInputStream( name.getBytes() );
		calc.calcConfigFile( in );
		return calc.getValue();
	}

	/**
	 * Resets first so each string is checksummed on its own, with nothing carried over from
	 * earlier calls.
	 */
	private long getNormalCRCFor( String name ) {
		calc.reset();
		calc.update( name );
		return calc.getValue();
	}
		
}
