/*
 * Holds a fixed set of predefined CJK CMap names and character-collection registry names, used
 * only for membership checks. A shared, eagerly created instance is available through getInstance.
 * Both tables are filled once in the constructor and never changed by this class. Every stored
 * value is null, so only the presence of a key carries meaning.
 */
package app.cmap;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

public final class CMapRegistry
{
	/**
	 * Created during class initialization, so getInstance never returns null. The constructor is
	 * public, so other instances with their own identical tables can also be made.
	 */
	private static CMapRegistry instance= new CMapRegistry();


	public static CMapRegistry getInstance()
	{
		return instance;
	}

	private NetHashtable cmapNames;

	private NetHashtable registryNames;

	public CMapRegistry ()
	{
		cmapNames = new NetHashtable();
		registryNames = new NetHashtable();


		// Simplified Chinese CMap names.
		cmapNames.put2("GB-EUC-H", null);

		cmapNames.put2("GB-EUC-V", null);

		cmapNames.put2("GBpc-EUC-H", null);

		cmapNames.put2("GBpc-EUC-V", null);

		cmapNames.put2("GBK-EUC-H", null);

		cmapNames.put2("GBK-EUC-V", null);

		cmapNames.put2("GBKp-EUC-H", null);

		cmapNames.put2("GBKp-EUC-V", null);

		cmapNames.put2("GBK2K-H", null);

		cmapNames.put2("GBK2K-V", null);

		cmapNames.put2("UniGB-UCS2-H", null);

		cmapNames.put2("UniGB-UCS2-V", null);

		cmapNames.put2("UniGB-UTF16-H", null);

		cmapNames.put2("UniGB-UTF16-V", null);


		// Traditional Chinese CMap names.
		cmapNames.put2("B5pc-H", null);

		cmapNames.put2("B5pc-V", null);

		cmapNames.put2("HKscs-B5-H", null);

		cmapNames.put2("HKscs-B5-V", null);

		cmapNames.put2("ETen-B5-H", null);

		cmapNames.put2("ETen-B5-V", null);

		cmapNames.put2("ETenms-B5-H", null);

		cmapNames.put2("ETenms-B5-V", null);

		cmapNames.put2("CNS-EUC-H", null);

		cmapNames.put2("CNS-EUC-V", null);

		cmapNames.put2("UniCNS-UCS2-H", null);

		cmapNames.put2("UniCNS-UCS2-V", null);

		cmapNames.put2("UniCNS-UTF16-H", null);

		cmapNames.put2("UniCNS-UTF16-V", null);


		// Japanese CMap names.
		cmapNames.put2("83pv-RKSJ-H", null);

		cmapNames.put2("90ms-RKSJ-H", null);

		cmapNames.put2("90ms-RKSJ-V", null);

		cmapNames.put2("90msp-RKSJ-H", null);

		cmapNames.put2("90msp-RKSJ-V", null);

		cmapNames.put2("90pv-RKSJ-H", null);

		cmapNames.put2("Add-RKSJ-H", null);

		cmapNames.put2("Add-RKSJ-V", null);

		cmapNames.put2("EUC-H", null);

		cmapNames.put2("EUC-V", null);

		cmapNames.put2("Ext-RKSJ-H", null);

		cmapNames.put2("Ext-RKSJ-V", null);

		cmapNames.put2("H", null);

		cmapNames.put2("V", null);

		cmapNames.put2("UniJIS-UCS2-H", null);

		cmapNames.put2("UniJIS-UCS2-V", null);

		cmapNames.put2("UniJIS-UCS2-HW-H", null);

		cmapNames.put2("UniJIS-UCS2-HW-V", null);

		cmapNames.put2("UniJIS-UTF16-H", null);

		cmapNames.put2("UniJIS-UTF16-V", null);


		// Korean CMap names.
		cmapNames.put2("KSC-EUC-H", null);

		cmapNames.put2("KSC-EUC-V", null);

		cmapNames.put2("KSCms-UHC-H", null);

		cmapNames.put2("KSCms-UHC-V", null);

		cmapNames.put2("KSCms-UHC-HW-H", null);

		cmapNames.put2("KSCms-UHC-HW-V", null);

		cmapNames.put2("KSCpc-EUC-H", null);

		cmapNames.put2("UniKS-UCS2-H", null);

		cmapNames.put2("UniKS-UCS2-V", null);

		cmapNames.put2("UniKS-UTF16-H", null);

		cmapNames.put2("UniKS-UTF16-V", null);


		// Registry names live in their own table, so hasRegistry and hasCMap never match each
		// other's entries.
		registryNames.put2("Adobe-GB1", null);

		registryNames.put2("Adobe-CNS1", null);

		registryNames.put2("Adobe-Japan1", null);

		registryNames.put2("Adobe-Korea1", null);


	}



	public boolean hasCMap(String cmapName)
	{
		// A name matches only if it is exactly one of the key strings stored in the constructor;
		// any other name returns false.
		return cmapNames.containsKey(cmapName);
	}

	public boolean hasRegistry(String registryName)
	{
		return registryNames.containsKey(registryName);
	}
}
