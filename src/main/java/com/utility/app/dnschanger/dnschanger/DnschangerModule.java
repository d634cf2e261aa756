/*
 * Holds the DnsCallback given at construction and returns it from getView.
 */
package com.utility.app.dnschanger.dnschanger;

public class DnschangerModule {

    private DnsCallback view;

    public DnschangerModule(DnsCallback view){
        this.view = view;
    }

    DnsCallback getView(){
        return view;
    }
}
