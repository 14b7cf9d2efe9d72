/*
 * Base for document actions. create reads the action dictionary's "S" name and builds the matching
 * subclass, returning null when the dictionary or its "S" entry is missing or the name is not one
 * of the recognised types. Every action it builds gets an ActionList created around that action.
 * getTargetDictionary prefers the dictionary behind actionRef and otherwise returns the one stored
 * by setDictionary.
 */
package app.layout;

import app.arrays.OutOfRangeException;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;

public abstract class PdfAction implements Destination {


    private PdfDictionary dictionary;
    private ActionList nextAction;
    private PdfStringModel actionRef;

    public PdfAction() {
    }

    /**
     * Recognised names are GoTo, GoToR, URI, Named, Launch, JavaScript, SubmitForm and Rendition;
     * any other name leaves the result null without an error.
     */
    public static PdfAction create(PdfDictionary aTrigger) {
        PdfAction lTarget = null;

        if (aTrigger != null) {

            // The type of the action is in the "S" entry.
            PdfObject lType = aTrigger.getValueOf("S");

            if (lType == null) {
                return null;
            }


            // Unlike a missing "S", an "S" value failing isName stops creation with
            // OutOfRangeException instead of returning null.
            if (!lType.isName()) {
                throw new OutOfRangeException("An attempt to create action using invalid dictionary.");
            }

            // Create the respective representation of the action.
            if ("GoTo".equals(lType.getNameObject().getName())) {
                lTarget = new GoToAction(aTrigger);
            } else if ("GoToR".equals(lType.getNameObject().getName())) {
                lTarget = new GoToRemoteAction(aTrigger);
            } else if ("URI".equals(lType.getNameObject().getName())) {
                lTarget = new UriResource(aTrigger);
            } else if ("Named".equals(lType.getNameObject().getName())) {
                lTarget = new ExplicitDestinationArray(aTrigger);
            } else if ("Launch".equals(lType.getNameObject().getName())) {
                lTarget = new LaunchAction(aTrigger);
            } else if ("JavaScript".equals(lType.getNameObject().getName())) {
                lTarget = new FormFieldAccessors(aTrigger);
            } else if ("SubmitForm".equals(lType.getNameObject().getName())) {
                lTarget = new SectionRenderer(aTrigger);
            } else if ("Rendition".equals(lType.getNameObject().getName())) {
                lTarget = new NamedDestination(aTrigger);
            }

            aTrigger.getValueOf("Next");

            if (lTarget != null) {
                // The list is built around the new action itself.
                lTarget.nextAction = new ActionList(lTarget);
            }

        }

        return lTarget;
    }


    final void setDictionary(PdfDictionary aValue) {
        this.dictionary = aValue;
    }

    /**
     * A set actionRef takes precedence; dictionary is used only when actionRef is null.
     */
    final PdfDictionary getTargetDictionary() {
        PdfObject aActionRef = this.actionRef;

        if (aActionRef != null) {
            return aActionRef.asDictionary();
        }

        return dictionary;
    }
}
