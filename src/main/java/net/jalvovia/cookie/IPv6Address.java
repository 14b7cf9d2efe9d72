/*
 * Parses, compares and formats 128-bit IPv6 addresses held as eight 16-bit groups. tryParse is the
 * only way text becomes an instance: it peels off brackets, then a "/prefix" or "%scope" suffix,
 * then an optional dotted suffix handled by IpAddress, and finally the hex groups, with or
 * without one "::". toString reverses this, choosing between the dotted form and hex groups with
 * the longest zero run compressed. equals and hashCode depend only on the eight groups, never on
 * zoneId. toLong and swap16 rebuild the long value packed into groups 6 and 7, which equals and
 * toString both rely on.
 */
package net.jalvovia.cookie;

import auth.ntlm.IpAddress;
import app.arrays.Int32Helper;
import app.arrays.InvalidFormatException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.text.collation.CultureInfo;
import app.arrays.encoding.TextBuffer;

import static app.lib.core.base.runtime.helpers.Conversions.box;
import static app.lib.core.base.runtime.helpers.Conversions.castOrNull;
import static app.lib.core.base.runtime.helpers.Conversions.extract;
import static app.lib.core.base.runtime.helpers.Conversions.narrow;
import static app.lib.core.base.runtime.helpers.Conversions.toUnsigned;
import static app.lib.core.base.runtime.helpers.Conversions.widen;

public class IPv6Address   {
    /**
     * Always exactly eight entries (checked in the constructor), each one group of up to 0xFFFF;
     * index 0 is the group printed first.
     */
    private int[] words;
    static {
			// Both strings go through the full parser when the class loads, so if tryParse
			// rejected either one, fromString would throw and the class would fail to initialise.
			IPv6Address.fromString("::1"); /* Loopback */
			IPv6Address.fromString("::"); /* Any */
		}

    /**
     * Rejects null and any length other than 8. The array is stored as given, not copied, so later
     * writes by the caller change this address.
     */
    public IPv6Address(int[] addr)   {
            super();
            if (addr == null)   {
                throw new NullArgumentException("addr");
            }
            if (SystemArray.wrapVector(addr).getTotalLength() != 8)   {
                throw new OutOfRangeException("addr");
            }
            words = addr;
    }

    /**
     * Runs the base checks first, then rejects prefix lengths outside 0..128.
     */
    private IPv6Address(int[] addr, int prefixLength)   {
            this(addr);
            if (prefixLength < 0 || prefixLength > 128)   {
                throw new OutOfRangeException("prefixLength");
            }
    }

    /**
     * Zero means no scope; toString appends "%zoneId" only when this is non-zero.
     */
    private long zoneId = widen(0, 9);
    private IPv6Address(int[] addr, int prefixLength, int zone_)   {
            this(addr, prefixLength);
            this.zoneId = widen(zone_, 9);
    }

    /**
     * Shared by the prefix and scope parsing; on success the number is written to value[0].
     */
    private static boolean parsePrefix(String prefix, int[] value)   {
            return Int32Helper.tryParseInt(prefix, 7, CultureInfo.invariant(), value);
    }

    // swaps the two bytes of a 16-bit group
    private static int swap16(int n)   {
            // For example, 0x1234 becomes 0x3412; only the low 16 bits of n take part.
            return narrow((n >> 8 & 255) + (n << 8 & 65280), 9);
    }

    /**
     * On every failure addr[0] stays null and false is returned, so callers must check the result
     * before using addr[0].
     */
    public static boolean tryParse(String input, IPv6Address[] addr)   {
            String ip = input;
            addr[0] = null;
            if (input == null)   {
                return false;
            }
            // strip brackets if present
            if (input.length() > 2 && input.charAt(0) == '[' && input.charAt(input.length() - 1) == ']')   {
                ip = StringHelper.substring(input, 1, input.length() - 2);
            }
            if (ip.length() < 2)   {
                return false;
            }
            int scopeIndex = 0;
            int prefixLength = 0;
            // extract prefix length if present
            int prefixPos = StringHelper.lastIndexOfChar(ip, '/');
            // A "%scope" suffix is looked for only when there is no '/', so an input can yield a
            // prefix length or a scope index but never both.
            if (prefixPos != -1)   {
                String prefix = StringHelper.substringFrom(ip, prefixPos + 1);
                int prefixOut;
                int[] prefixOutArr = {0};
                // A prefix that does not parse becomes -1, which the range check below rejects.
                prefixOut = (!parsePrefix(prefix, prefixOutArr)) ? -1 : prefixOutArr[0];
                prefixLength = prefixOut;
                if (prefixOut < 0 || prefixOut > 128)   {
                    return false;
                }
                ip = StringHelper.substring(ip, 0, prefixPos);
            }
            else   {
                // extract scope if present
                int scopePos = StringHelper.lastIndexOfChar(ip, '%');
                if (scopePos != -1)   {
                    String scope = StringHelper.substringFrom(ip, scopePos + 1);

                    int[] scopeOutArr = {0};
                    // A scope that does not parse is ignored and leaves scopeIndex at 0, rather
                    // than failing the whole parse.
                    scopeIndex = (!parsePrefix(scope, scopeOutArr)) ? 0 : scopeOutArr[0];

                    ip = StringHelper.substring(ip, 0, scopePos);
                }
            }
            int end = 8;
            int[] groups = new int[end];
            // Every accepted form has at least one colon; the last one marks where a dotted suffix
            // may start.
            int colon = StringHelper.lastIndexOfChar(ip, ':');
            if (colon == -1)   {
                return false;
            }
            int ipv4_groups = 0;
            // extract and parse IPv4 suffix if present
            if (colon < ip.length() - 1)   {
                int offset = colon + 1;
                String suffix = StringHelper.substringFrom(ip, offset);
                if (StringHelper.indexOfChar(suffix, '.') != -1)   {
                    IpAddress ipv4Out;
                    IpAddress[] ipv4OutArr = {null};
                    ipv4Out = (!IpAddress.tryParse(suffix, ipv4OutArr)) ? null : ipv4OutArr[0];
                    if (ipv4Out != null)   {
                        long ipv4 = ipv4Out.getValue();
                        // store the IPv4 address as the last two groups
                        groups[6] = narrow((extract(ipv4 & widen(255, 9), 11) << 8) + extract(ipv4 >> 8 & widen(255, 9), 11), 9);
                        groups[7] = narrow((extract(ipv4 >> 16 & widen(255, 9), 11) << 8) + extract(ipv4 >> 24 & widen(255, 9), 11), 9);
                        // truncate IPv6 string
                        ipv4_groups = 2;
                        if (colon > 0 && ip.charAt(colon - 1) == ':')   {
                            ip = StringHelper.substring(ip, 0, offset);
                        }
                        else   {
                            ip = StringHelper.substring(ip, 0, colon);
                        }
                    }
                    else   {
                        return false;
                    }
                }
            }
            // try "::"-compression scheme
            int doubleColon = StringHelper.indexOfComparison(ip, "::", (short)4);
            if (doubleColon != -1)   {
                // split hex string at "::"
                String hexTrail = StringHelper.substringFrom(ip, doubleColon + 2);

                // The trailing groups are parsed into groups[0..] first and moved right
                // afterwards, because parseGroups always fills from index 0.
                int trail_groups = parseGroups(groups, hexTrail);
                if (trail_groups == -1)   {
                    return false;
                }
                // check for valid number of low groups
                if (trail_groups + ipv4_groups > 8)   {
                    return false;
                }
                // move low groups to the very right
                int elided = 8 - ipv4_groups - trail_groups;
                for (int j = trail_groups; j > 0; j--)   {
                    groups[j + elided - 1] = groups[j - 1];
                    groups[j - 1] = narrow(0, 9);
                }
                int hex_groups = parseGroups(groups, StringHelper.substring(ip, 0, doubleColon));
                if (hex_groups == -1)   {
                    return false;
                }
                // check for valid number of high groups
                if (hex_groups + trail_groups + ipv4_groups > 7)   {
                    return false;
                }
            }
            else   {
                // no "::"-compression
                int valueGroups = parseGroups(groups, ip);
                // Without "::", the text must supply every group that the dotted suffix does not
                // cover, namely six or eight.
                if (valueGroups != 8 - ipv4_groups)   {
                    return false;
                }
            }
            // The constructor checks prefixLength again; scopeIndex becomes the zoneId.
            addr[0] = new IPv6Address(groups, prefixLength, scopeIndex);
            return true;
    }

    /**
     * Returns the number of groups written into groups[0..], or -1 on any syntax error. An empty
     * string returns 0 and leaves groups untouched, which handles a "::" at either end.
     */
    private static int parseGroups(int[] groups, String group_string)   {
            if (group_string.length() == 0)   {
                return 0;
            }
            // Reject "::": "::" should not occur here
            if (StringHelper.indexOfComparison(group_string, "::", (short)4) != -1)   {
                return -1;
            }
            int pos;
            int group_index = 0;
            int value = 0;
            int length = 0;
            for (pos = 0; pos < group_string.length(); pos++)   {
                char current = group_string.charAt(pos);
                if (current == ':')   {
                    // reject if at first character
                    if (pos == 0)   {
                        return -1;
                    }
                    // reject if at last character
                    if (pos == group_string.length() - 1)   {
                        return -1;
                    }
                    // reject more than 8 groups
                    if (group_index == 8)   {
                        return -1;
                    }
                    // store group value
                    groups[group_index] = narrow(value, 9);
                    value = 0;
                    length = 0;
                    group_index++;
                }
                else   {
                    // consume hex digit
                    length++;
                    if (length > 4)   {
                        return -1;
                    }
                    // parse hex digit and add to group value
                    int digit;
                    if ('0' <= current && current <= '9')   {
                        digit = extract(current, 4) - extract('0', 4);
                    }
                    else if ('a' <= current && current <= 'f')   {
                        digit = extract(current, 4) - extract('a', 4) + 10;
                    }
                    else if ('A' <= current && current <= 'F')   {
                        digit = extract(current, 4) - extract('A', 4) + 10;
                    }
                    else   {
                        // not a digit
                        return -1;
                    }
                    // Each hex digit shifts the value left by four bits; for example, "1f" gives
                    // 0x1 and then 0x1F. The four-digit limit above keeps values within 0xFFFF.
                    value = (value << 4) + digit;
                    if (value > narrow(65535, 8))   {
                        return -1;
                    }
                }
            }
            // reject more than 8 groups
            if (group_index == 8)   {
                return -1;
            }
            // add last group
            groups[group_index] = narrow(value, 9);
            group_index++;
            return group_index;
    }

    /**
     * This undoes the packing in tryParse: groups 6 and 7 of 0xC0A8 and 0x0001 swap to 0xA8C0 and
     * 0x0100, which combine to 0x0100A8C0.
     */
    private long toLong()   {
            return toUnsigned((swap16(words[7]) << 16) + swap16(words[6]), 9);
    }

    /**
     * True only for groups 0 to 4 being zero, group 5 being 0xFFFF and group 6 being non-zero;
     * group 7 is not checked.
     */
    private boolean isIpv4Mapped()   {
            for (int index = 0; index < 5; index++)   {
                if (narrow(Integer.valueOf(words[index]), 8) != 0)   {
                    return false;
                }
            }
            if (narrow(Integer.valueOf(words[6]), 8) == 0)   {
                return false;
            }
            if (narrow(Integer.valueOf(words[5]), 8) != 65535)   {
                return false;
            }
            return true;
    }

    /**
     * The throwing form of tryParse, for inputs expected to be valid.
     */
    private static IPv6Address fromString(String s)   {
            IPv6Address[] address = {null};
            boolean parsed = tryParse(s, address);
            IPv6Address addressOut = address[0];
            if (!parsed)   {
                throw new InvalidFormatException("Not a valid IPv6 address");
            }
            return addressOut;
    }

    /**
     * Returns the stored array itself, so writing through it changes this address and its hash
     * code.
     */
    public final int[] getWords()   {
            return words;
    }

    public final void setZoneId(long zoneId)   {
            this.zoneId = zoneId;
    }

    public final long getZoneId()   {
            return zoneId;
    }

    @Override
    public boolean equals(Object comparand)   {
            // Another IPv6Address matches on all eight groups, whatever the zoneIds. A
            // IpAddress matches when this address has its first five groups zero, group 5
            // either 0 or 0xFFFF, and groups 6 and 7 equal to the value packed the same way
            // tryParse packs it.
            IPv6Address v6Left = castOrNull(comparand, IPv6Address.class);
            if (v6Left != null)   {
                for (int index = 0; index < 8; index++)   {
                    if (narrow(Integer.valueOf(words[index]), 8) != narrow(Integer.valueOf(v6Left.words[index]), 8))   {
                        return false;
                    }
                }
                return true;
            }
            else   {
                IpAddress v4Right = castOrNull(comparand, IpAddress.class);
                if (v4Right != null)   {
                    for (int index = 0; index < 5; index++)   {
                        if (narrow(Integer.valueOf(words[index]), 8) != 0)   {
                            return false;
                        }
                    }
                    if (narrow(Integer.valueOf(words[5]), 8) != 0 && narrow(Integer.valueOf(words[5]), 8) != 65535)   {
                        return false;
                    }
                    // Compare the bytes of the IPv4 address with the last two groups.
                    long ipv4Right = v4Right.getValue();
                    if (narrow(Integer.valueOf(words[6]), 8) == narrow(Integer.valueOf(narrow(Integer.valueOf((extract(Long.valueOf(widen(Integer.valueOf(255), 9) & ipv4Right), 11) << 8) + extract(Long.valueOf(ipv4Right >> 8 & widen(Integer.valueOf(255), 9)), 11)), 9)), 8))   {
                        if (narrow(Integer.valueOf(words[7]), 8) == narrow(Integer.valueOf(narrow(Integer.valueOf((extract(Long.valueOf(ipv4Right >> 16 & widen(Integer.valueOf(255), 9)), 11) << 8) + extract(Long.valueOf(ipv4Right >> 24 & widen(Integer.valueOf(255), 9)), 11)), 9)), 8))   {
                            return true;
                        }
                    }
                }
                return false;
            }
    }

    @Override
    public int hashCode()   {
            // Each pair of groups is folded into a 32-bit word, the last three words are rotated
            // left by 13, 26 and 7 bits, and the four are XORed together. Because only the groups
            // are used, equal addresses with different zoneIds hash alike.
            return ((extract(words[0], 8) << 16) + extract(words[1], 8)) 
             ^ (((extract(words[2], 8) << 16) + extract(words[3], 8)) << 13 | ((extract(words[2], 8) << 16) + extract(words[3], 8)) >> 19)
             ^ (((extract(words[4], 8) << 16) + extract(words[5], 8)) << 26 | ((extract(words[4], 8) << 16) + extract(words[5], 8)) >> 6)
             ^ (((extract(words[6], 8) << 16) + extract(words[7], 8)) << 7 | ((extract(words[6], 8) << 16) + extract(words[7], 8)) >> 25);
    }

    /**
     * True for the loopback address "::1".
     */
    public static boolean isLoopback(IPv6Address addr)   {
            return fromString("::1").equals(addr);
    }

    /**
     * With fullLength every one of the eight groups is written in hex, none compressed and without
     * the zone, as in "0:0:0:0:0:0:0:1"; otherwise the text is that of toString.
     */
    public String format(boolean fullLength)   {
            if (!fullLength)   {
                return toString();
            }
            TextBuffer buffer = new TextBuffer();
            for (int n = 0; n < 8; n++)   {
                buffer.appendFormat("{0:x}", box(words[n]));
                if (n < 7)   {
                    buffer.appendChar(':');
                }
            }
            return buffer.toString();
    }

    @Override
    public String toString()   {
            TextBuffer buffer = new TextBuffer();
            boolean compress;
            // The dotted form is chosen when groups 0 to 5 are all zero, group 6 is non-zero and
            // toLong() is above 1. A zero group 6 keeps "::" and "::1" in hex form.
            boolean zeros = true;
            for (int z = 0; z < 6; z++)   {
                if (narrow(Integer.valueOf(words[z]), 8) != 0)   {
                    zeros = false;
                    break;
                }
            }
            if (zeros == true)   {
                zeros = narrow(Integer.valueOf(words[6]), 8) != 0 && toUnsigned(toLong(), 10) > 1L;
            }
            compress = zeros;
			if (compress == false && isIpv4Mapped() == false)   {
                // Starting at 1 means a single zero group is never compressed, only runs of two or
                // more.
                int max_len = 1;
                int cur_len = 0;
                int max_pos = -1;
                int cur_pos = 0;
                for (short n = 0; n < 8; n++)   {
                    if (narrow(Integer.valueOf(words[n]), 8) == 0)   {
                        cur_len++;
                    }
                    else   {
                        // The comparison is strictly greater, so when two runs are equally long
                        // the first one is compressed.
                        if (cur_len > max_len && cur_len > 1)   {
                            max_len = cur_len;
                            max_pos = cur_pos;
                        }
                        cur_len = 0;
                        cur_pos = n + 1;
                    }
                }
                // Handle the case where the last group(s) are zero
                if (cur_len > max_len && cur_len > 1)   {
                    max_len = cur_len;
                    max_pos = cur_pos;
                }
                // Format the groups, compressing the longest run of zero groups
                if (max_pos == 0)   {
                    buffer.appendString(":");
                }
                for (int n = 0; n < 8; n++)   {
                    // For 1,0,0,0,0,0,0,1 this writes "1:", then ':' for the run, skips to n = 7
                    // and writes "1", giving "1::1". A run at the end gives forms such as "1::".
                    if (n == max_pos)   {
                        buffer.appendString(":");
                        n += max_len - 1;
                    }
                    else   {
                        buffer.appendFormat("{0:x}", box(words[n]));
                        if (n < 7)   {
                            buffer.appendChar(':');
                        }
                    }
                }
                // The zone suffix is added only in hex form; the dotted branch below leaves it
                // out.
                if (this.zoneId != 0L)   {
                    buffer.appendChar('%').appendLong(this.zoneId);
                }
			}
			else   {
                // Writes "::" or "::ffff:" and then the text of a IpAddress built from groups
                // 6 and 7.
                buffer.appendString("::");
                if (isIpv4Mapped())   {
                    buffer.appendString("ffff:");
                }
                buffer.appendString(new IpAddress(this.toLong()).toString());
            }
            return buffer.toString();
    }

}
