package com.garsaza.spf;

/**
 * The SPFMsg_English class is the base of English Message Strings classes.
 */

class SPFMsg_English extends SPFMsg {

}
