/*
 * Builds an exception whose name and message come from a numeric error code. The constructor keeps
 * the code as passed, then hands the value from TypeUtil.lowBits(code, 8) to applyCode. applyCode
 * fills name and message from a fixed switch. getMessage then returns that text in place of any
 * message held by SystemException.
 */
package app.error;

import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import psd.error.SystemException;

public class DomException extends SystemException {
	/**
	 * Lists error names as a KeywordTable; applyCode sets names from its own string literals, not
	 * from this table.
	 */
	private static final KeywordTable ERROR_NAMES = new KeywordTable(
			"IndexSizeError",
			"HierarchyRequestError",
			"WrongDocumentError", 
			"InvalidCharacterError",
			"NoModificationAllowedError",
			"NotFoundError",
			"NotSupportedError",
			"InvalidStateError",
			"SyntaxError",
			"InvalidModificationError",
			"NamespaceError",
			"InvalidAccessError",
			"SecurityError", 
			"NetworkError",
			"AbortError",
			"URLMismatchError",
			"QuotaExceededError",
			"TimeoutError",
			"InvalidNodeTypeError",
			"DataCloneError",
			"EncodingError",
			"NotReadableError");
	/**
	 * Stays null when the code matches no case, so getMessage then returns null.
	 */
	private String message;
	private String name;
	/**
	 * Holds the code exactly as given to the constructor, before lowBits is applied.
	 */
	private int code;
	
	// unknown codes leave name and message unset
	private void applyCode(int code) {
		// Codes 2, 6, 10, 16, 17, anything above 25 and anything below 1 match no case; every
		// matched case sets both fields together.
		switch (code) {
		case 1:   this.name= "IndexSizeError"   ; this.message= "The index is not in the allowed range."; break;
		case 3:   this.name= "HierarchyRequestError" ; this.message= "The operation would yield an incorrect node tree."; break;
		case 4:   this.name= "WrongDocumentError" ;     this.message= "The object is in the wrong document."; break;
		case 5:   this.name= "InvalidCharacterError" ; this.message= "The string contains invalid characters."; break;
		case 7:   this.name= "NoModificationAllowedError" ;     this.message= "The object can not be modified."; break;
		case 8:   this.name= "NotFoundError" ;          this.message= "The object can not be found here."; break;
		case 9:   this.name= "NotSupportedError" ;      this.message= "The operation is not supported."; break;
		case 11:  this.name= "InvalidStateError" ;  this.message= "The object is in an invalid state."; break;
		case 12:  this.name= "SyntaxError" ;       this.message= "The string did not match the expected pattern."; break;
		case 13:  this.name= "InvalidModificationError" ;    this.message= "The object can not be modified in this way."; break;
		case 14:  this.name= "NamespaceError" ;         this.message= "The operation is not allowed by Namespaces in XML."; break;
		case 15:  this.name= "InvalidAccessError" ;    this.message= "The object does not support the operation or argument."; break;
		case 18:  this.name= "SecurityError" ;           this.message= "The operation is insecure."; break;
		case 19:  this.name= "NetworkError" ;        this.message= "A network error occurred."; break;
		case 20:	this.name = "AbortError";
			this.message = "The operation was aborted."; break;
		case 21:		this.name= "UrlMismatchError";
			this.message = "The given URL does not match another URL.";	break;
		case 22	:	this.name= "QuotaExceededError";
			this.message = "The quota has been exceeded."; break;
		case 23:		this.name= "TimeoutError";
			this.message = "The operation timed out.";	break;
		case 24:	this.name= "InvalidNodeTypeError";
			this.message = "The supplied node is incorrect or has an incorrect ancestor for this operation"; break;
		case 25:	this.name= "DataCloneError";
			this.message = "The object can not be cloned."; break;

		}
	}
	public DomException(int code) {
		 super();
		 this.code = code;
		 // Only the lowBits result selects the text, so the stored code and the value used for
		 // naming differ whenever lowBits changes the value.
		 applyCode( TypeUtil.lowBits(code,8));
	 }
	 
	 /**
	  * Replaces the superclass message entirely; a code without a case yields null here.
	  */
	 @Override
	 public String getMessage() {
		 return message;
	 }

}
