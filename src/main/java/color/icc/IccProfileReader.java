/*
 * Parses an ICC profile: readProfile reads the 128-byte header and the tag table from the stream's
 * start, keeping each tag's signature, offset and size, and getTag seeks to a tag's data and
 * parses it on first request. A parsed tag is cached in its list entry, so repeated requests
 * return the same object. Parsing an uncached tag uses the reader made by readProfile, so
 * readProfile runs first and releaseReader only after every needed tag is fetched.
 */
package color.icc;

import app.collections.GrowableList;
import app.arrays.TypeUtil;
import java.util.Iterator;
import app.file.ByteStream;

public class IccProfileReader {

    private IccHeader header=new IccHeader();

    private GrowableList tags;

    private BinaryReader reader=null;

    public IccProfileReader() {
        header=new IccHeader();
        tags=new GrowableList();
    }

    public void readProfile(ByteStream w) {
        reader=new BinaryReader(w);
        header.size=reader.readUint32();
        header.cmmId=reader.readUint32();
        header.version=reader.readUint32();
        header.deviceClass=TypeUtil.readBits(reader.readUint32(),10);
        header.colorSpace=TypeUtil.readBits(reader.readUint32(),10);
        header.pcs=TypeUtil.readBits(reader.readUint32(),10);
        header.date.year=reader.readUint16();
        header.date.month=reader.readUint16();
        header.date.day=reader.readUint16();
        header.date.hours=reader.readUint16();
        header.date.minutes=reader.readUint16();
        header.date.seconds=reader.readUint16();
        header.magic=reader.readUint32();
        header.platform=TypeUtil.toInt(reader.readUint32(),10);
        header.flags=TypeUtil.toInt(reader.readUint32(),10);
        header.manufacturer=reader.readUint32();
        header.model=reader.readUint32();
        header.attributes=reader.readUint32Fixed();
        header.renderingIntent=TypeUtil.readBits(reader.readUint32(),10);
        // Unsigned 16.16 fixed point: a word of 63190 gives about 0.9642.
        header.illuminant.x=(reader.readUint32() & 0xffffffffL) / 65536f;
        header.illuminant.y=(reader.readUint32() & 0xffffffffL) / 65536f;
        header.illuminant.z=(reader.readUint32() & 0xffffffffL) / 65536f;
        header.creator=reader.readUint32();
        header.profileId=reader.readBytes(16);
        header.reserved=reader.readBytes(28);
        // 1633907568 = 'acsp'
        if(header.magic!=1633907568L){
            throw new InvalidTagException();
        }
        tags.clear();
        // One entry is reused for every row; duplicate gives each list element its own copy, so
        // later rows do not overwrite earlier ones.
        TagEntry w2=new TagEntry();
        long w3=reader.readUint32();
        for(int w4=0; w4<TypeUtil.toInt(w3,10); w4++){
            w2.signature=TypeUtil.readBits(reader.readUint32(),10);
            w2.offset=reader.readUint32();
            w2.size=reader.readUint32();
            tags.add(new TransformUtil(w2.duplicate()));
        }
    }

    public TagType getTag(int w) {
        TransformUtil w2 = null;
        POut:{
            Iterator pOut=tags.iterator();
            while(pOut.hasNext()){
                w2=(TransformUtil) pOut.next();
                if(w2.getTags().signature==w){
                    break POut;
                }
            }
            // Reached only when the loop ends without a match, so an unknown signature returns
            // null.
            w2=null;
        }
        if(w2==null) return null;
        if(w2.getTransform()!=null) return w2.getTransform();
        reader.setPosition(w2.getTags().offset & 0xffffffffL);
        TagType w3=TagType.forSignature(TypeUtil.readBits(reader.readUint32(),10));
        // Rewinding lets read see the tag from its first byte, the type signature included.
        reader.setPosition(w2.getTags().offset & 0xffffffffL);
        w3.read(reader);
        int tagSignature=w2.getTags().signature;
        LutBase w5;
        int w6;
        int w7;
        // 1093812784..6 = 'A2B0'..'A2B2', 1110589744..6 = 'B2A0'..'B2A2'
        switch(tagSignature){
            default:
                switch(tagSignature){
                    case 1110589746:
                    case 1110589745:
                    case 1110589744:
                        if(TypeUtil.isInstance(w3,LutBase.class)){
                            w5=(LutBase) w3;
                            w6=getHeader().pcs;
                            w7=getHeader().colorSpace;
                            w5.onTagChanged(w6,w7);
                        }
        break;
                }
    break;
            case 1093812786:
            case 1093812785:
            case 1093812784:
                if(TypeUtil.isInstance(w3,LutBase.class)){
                    w5=(LutBase) w3;
                    w6=getHeader().colorSpace;
                    w7=getHeader().pcs;
                    w5.onTagChanged(w6,w7);
                }
        break;
        }
        w2.setTransform(w3);
        return w2.getTransform();
    }

    public void releaseReader() {
        reader=null;
    }

    public IccHeader getHeader() {
        return header;
    }
}
