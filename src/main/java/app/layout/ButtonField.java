/*
 * Sets up a button field's dictionary and works out which option is on. The selected index comes
 * from the kid widgets when the field has Kids, otherwise from the on-state name's position among
 * the sorted non-Off appearance state names, which are computed once and cached. refreshAll copies
 * Ff and FT from the first kid when they are missing, then has each kid find its on-state and
 * refresh.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.collect.Types;

public final class ButtonField extends FormField
{
    /**
     * Filled once on first use and never reset here, so later changes to the AP dictionary are not
     * seen.
     */
    private ObjectList stateNames = null;
    private int stateIndex = 0;
    ButtonField(PdfStringModel target, SignatureContext context) {
        super(target, context);
    }
    
    /** get a list of all alternate state names
     * @return the list of all alternate state names
     */
    private ObjectList getStateNames() {
        if(this.stateNames == null) {
            stateNames = new ObjectList();
            PdfDictionary appDict = null;
            PdfDictionary nDict = null;
            if(this.getDict().hasEntry("AP")) {
                appDict = this.getDict().getEntry("AP").asDictionary();
            }
            if((appDict != null) && appDict.hasEntry("N")) {
                nDict = appDict.getEntry("N").asDictionary();
            } else {
                // With no AP or N entry the list stays empty but is already cached, so later calls
                // also return empty.
                return this.stateNames;
            }
            if(nDict == null) {
                return this.stateNames;
            }
            for(String key : (ICollection<String>) nDict.getKeys()) {
                // Off is left out so list positions count only on-states.
                if("Off".equals(key)) {
                    continue;
                }
                this.stateNames.addItem(key);
            }
            // Sorting makes the order independent of dictionary key order; keys Off, B, A give [A,
            // B].
            this.stateNames.sortNatural();
        }
        return this.stateNames;
    }
    
    
    @Override
    protected final void writeDictionaryEntries(PageWrapper document) {
        super.writeDictionaryEntries(document);
        // Type and Subtype written by the parent are removed.
        this.getDict().remove("Type");
        this.getDict().remove("Subtype");
        this.getDict().putValue("FT", new PdfName2("Btn"));
        this.getDict().putValue("Ff", new NumberValue(49152)); //0xC000
        this.getDict().putValue("Opt", new LazyArray(document.pageDict));
        //border style
        WrappedDictionary BS = new WrappedDictionary(document.pageDict);
        BS.putEntry("S", new PdfName2("S"));
        BS.putEntry("W", new NumberValue(0));
        this.getDict().putEntry("BS", BS);
        //appearance characteristics
        WrappedDictionary MK = new WrappedDictionary(document.pageDict);
        LazyArray BG = new LazyArray(document.pageDict);
        MK.putEntry("BG", BG);
        // TP 0 asks for caption only, no icon, under PDF appearance characteristics.
        MK.putEntry("TP", new NumberValue(0));
        BG.add(new NumberValue(1));
        this.getDict().putEntry("MK", MK);
        this.refreshAll();
    }
    
    @Override
    public final int getColorIndex() {
        // With Kids, the result is the 1-based position of the first kid that is on, or -1 when
        // none is.
        if(this.getDict().hasEntry("Kids")) {
            for(int R = 1; R <= this.getLookup().size(); R++) {
                ColorSnapshot kid = this.getLookup().getOption(R);
                if(kid.isOn()) {
                    return R;
                }
            }
            return -1;
        }
        // Without Kids, Off maps to -1 and any other name to its 1-based position; in [A, B], B
        // gives 2.
        String name = this.getAppearanceState();
        if("Off".equals(name)) {
            return -1;
        } else {
            return this.getStateNames().indexOf(name) + 1;
        }
    }
    @Override
    public final String getFieldValue() {
        return super.getFieldValue();
    }
    
    @Override
    public final ChoiceOptions getLookup() {
        // Each call builds a new view over the dictionary, so nothing is cached between calls.
        return new ChoiceOptions(new KidsTree(this.getDict(), this));
    }
    
    @Override
    public final void refreshAll() {
        // Ff and FT are taken from kid 1 only when the field lacks them; kids are numbered from 1.
        if(this.size() > 0) {
            if(!this.getDict().hasEntry("Ff")) {
                this.getDict().putEntry("Ff", this.getKidAt(1).getDict().getEntry("Ff"));
            }
            if(!this.getDict().hasEntry("FT")) {
                this.getDict().putEntry("FT", this.getKidAt(1).getDict().getEntry("FT"));
            }
        }
        for(int I = 1; I <= this.size(); I++) {
            this.getLookup().getOption(I);
            ButtonWidgetAppearance2 Btl = Types.cast(this.getKidAt(I), ButtonWidgetAppearance2.class);
            // Each kid finds its on-state name before its own refresh runs.
            Btl.findOnStateName();
            Btl.refreshAll();
        }
    }
}
