/*
 * Mutable holder that DnsResolver fills with a host name, aliases and an IpAddress array
 * through setters. The default constructor leaves all three null, and only the addresses have a
 * getter, so hostName and aliases are write-only here.
 */
package net.jalvovia.cookie;

import auth.ntlm.IpAddress;

/**
 * Хранит информацию об интернет-хосте: имя хоста, псевдонимы и IP-адреса.
 */
public class HostEntry {

	private String hostName;
    private String[] aliases;

    public void setAliases(String[] value) {
        this.aliases = value;
    }

    
    public IpAddress[] getAddresses() {
        return this.addresses;
    }

    
    public void setAddresses(IpAddress[] value) {
        this.addresses = value;
    }

    public HostEntry() {
        
    }

    
    private IpAddress[] addresses;

    
    public void setHostName(String value) {
        this.hostName = value;
    }
}
