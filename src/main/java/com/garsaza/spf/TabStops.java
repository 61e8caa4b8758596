package com.garsaza.spf;

import java.util.List;

//-----------------------------------------------------------------------------------------------
//TABSTOPS
// 
// Holds the x positions of a chain of text packets. A list of TabStops is
// shared: a new set that is a subset of one already on the list uses that one,
// otherwise it is added to the list.

class TabStops {
    private int[] stops;
    private int stopLength;
    
    TabStops(SPFTextPacket xPacket) {
        SPFTextPacket t = xPacket; 
        // Two passes over the chain, counting then copying x values, so stopLength always equals
        // stops.length.
        int cnt = 0;
        while (t!=null) {
            t = t.nextInChain;
            cnt++;
        }
        stops = new int[cnt];
        cnt = 0;
        t = xPacket;
        while (t!=null) {
            stops[cnt] = t.x;
            t = t.nextInChain;
            cnt++;
        }
        stopLength = cnt;
    }
    
    boolean isSubsetOf(TabStops other) {
        //VERY simple subset algorithm (assumes that both ts arrays are sorted)
        int j = 0;
        for (int i = 0; i < stops.length; i++) {
            // Both arrays must be ascending. Example: {10,30} is a subset of {10,20,30}; {10,25}
            // is not.
            while (j < other.stops.length && other.stops[j] < stops[i]) {
                j++;
            }
            if (j >= other.stops.length) {
                return false;
            }
            if (other.stops[j] != stops[i]) {
                return false;
            }
        }
        return true;
    }
    
    //tests for subset on each element in the list and returns the first TabStops 
    //on the list this is a subset of; otherwise adds this to the list and returns it. 
    TabStops getMatchOnList(List list) {
        TabStops other;
        // The first matching entry wins, so list order decides which set is shared.
        for (int i = 0; i < list.size(); i++) {
            other = (TabStops) list.get(i);
            if (this.isSubsetOf(other))
                return other;
        }
        list.add(this);
        return this;
    }
    
    //returns the element at the given index stop or the last element if stopIndex is out of range.
    int getStop(int stopIndex) {
        // With no stops (a null chain), or with a negative index, this throws.
        if (stopIndex < stopLength) {
            return stops[stopIndex];
        } else {
            return stops[stopLength - 1];
        }
    }
}
