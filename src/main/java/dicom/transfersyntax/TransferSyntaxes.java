/*
 * Keeps one shared instance of each known transfer syntax and finds it by UID, ignoring case and
 * surrounding whitespace; a UID that matches nothing yields a newly built placeholder instead.
 */
package dicom.transfersyntax;

import app.array2.StringUtils2;

public final class TransferSyntaxes {
	
	/**
	 * If two entries share a UID, the earlier one wins, because findByUid stops at the first
	 * match.
	 */
	public static final TransferSyntax[] syntaxes = {
		new ImplicitVrLittleEndianSyntax(),
		new ExplicitVrLittleEndian(),
		new DeflatedExplicitVrLittleEndian(),
		new ExplicitVrBigEndianSyntax(),
		new JpegBaselineSyntax(),
		new ImplicitVrLittleEndian(), 
		new JpegExtended35(),
		new JpegNonhierSpectralSyntax6And8(),
		new JpegNonhierSpectralSyntax7And9(),
		new JpegNonhierProgressiveSyntax(),
		new JpegFullProgression(),
		new JpegLossless14(),
		new JpegLossless15(),
		new JpegExtendedHierarchicalSyntax(),
		new JpegExtendedHierarchical(), 
		new JpegSpectralHierarchical20(), 
		new JpegSpectralHierarchical21(),
		new JpegHierarchical24And26Syntax(),
		new JpegHierarchical25And27Syntax(),
		new JpegLossless28(),
		new JpegLossless29(),
		new JpegLosslessFirstOrder(),
		new JpegLsLosslessSyntax(),
		new JpegLsNearLosslessSyntax(),
		new Jpeg2000Lossless(), 
		new Jpeg2000(),
		new Jpeg2000MulticompLosslessSyntax(),
		new Jpeg2000MulticompSyntax(),
		new JpipReferenced(), 
		new JpipReferencedDeflate(),
		new RleLossless(), 
		new MimeEncapsulation(),
		new Mpeg2MainProfile(), 
		new Mpeg4AvcHigh(), 
		new Mpeg4AvcBdHigh() 
	};

	
	public static TransferSyntax findByUid(String targetUid) {
		// For example, " 1.2.840.10008.1.2.1 " trims to the stored UID and returns the
		// ExplicitVrLittleEndian instance.
		targetUid = StringUtils2.toUpper(StringUtils2.trim(targetUid));
		for(TransferSyntax thisSyntax : syntaxes) {
			if(StringUtils2.equalsOrSame(StringUtils2.toUpper(thisSyntax.getUid()), targetUid)) {
				return thisSyntax;
			}
		}
		// no known syntax matches: hand back a placeholder entry
		TransferSyntax unknown = new TransferSyntax();
		unknown.setUid("None");
		unknown.setName("Unknown");
		unknown.setVariant(8);
		return unknown;
	}
}
