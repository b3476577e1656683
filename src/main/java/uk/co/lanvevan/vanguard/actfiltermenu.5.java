package uk.co.lanvevan.vanguard;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Maps each filter id to its option list, its key name and its display title. Each of the three
 * lookups lists the ids in its own order, so a new id must be added to all three and each case
 * list renumbered.
 */
public class actfiltermenu extends Activity implements B4AActivity{

 
  /**
   * Ids are compared by value. If two of these fields hold the same value, the one listed earliest
   * in a lookup's argument list wins.
   */
  public static int _id_ability;
  public static int _id_dsets;
  public static int _id_trigger;
  public static int _id_nation;
  public static int _id_set;
  public static int _id_tsets;
  public static int _id_shield;
  public static int _id_searchtext;
  public static int _id_isets;
  public static int _id_customsortby;
  public static int _id_gsets;
  public static int _id_gift;
  public static int _id_dvpsets;
  public static int _id_searchname;
  public static int _id_vpsets;
  public static int _id_dpsets;
  public static int _id_grade;
  public static int _id_archetype;
  public static int _id_osets;
  public static int _id_dzsets;
  public static int _id_jsets;
  public static int _id_power;
  public static int _id_icon;
  public static int _id_vssets;
  public static int _id_rarity;
  public static int _id_race;
  public static int _id_vsets;
  public static int _id_newcardsonly;
  public static int _id_cardtype;
  public static int _id_clan;



      
  /**
   * getOptionList reads its lists from this instance, so it throws a NullPointerException for any
   * matched id while this is null.
   */
  public static actfiltermenu mostCurrent;
	
// Returns the list of selectable options for the given filter id, or an empty list for unknown ids.
public static List getOptionList(int List_id) throws Exception
  { 
      anywheresoftware.b4a.objects.collections.List filterOptionsList = new anywheresoftware.b4a.objects.collections.List();
	  // switchObjectToInt returns the position of the first argument equal to List_id, or -1 when
	  // none match. Each case number is therefore a position in this list, and inserting or
	  // reordering an id shifts every case after it. searchname, searchtext and customsortby are
	  // not listed here, so they fall to the default.
	  switch(BA.switchObjectToInt(List_id,_id_clan,_id_race,_id_grade,_id_shield,_id_trigger, _id_set, _id_rarity, _id_newcardsonly,_id_nation,_id_power,_id_gift, _id_archetype, _id_dzsets, _id_dsets,_id_vsets, _id_vpsets, _id_vssets, _id_dvpsets, _id_dpsets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets,_id_ability, _id_cardtype, _id_icon))
	      { 
	       case 0: {
			// The activity's own list is returned, not a copy. Anything a caller adds or removes
			// shows up in later calls and in the activity.
			return mostCurrent._clanoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 1: {
			return mostCurrent._raceoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 2: {
			return mostCurrent._gradeoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 3: {
			return mostCurrent._shieldoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 4: {
			return mostCurrent._triggeroptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 5: {
			return mostCurrent._setoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 6: {
			return mostCurrent._rarityoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 7: {
			return mostCurrent._newcardsonlyoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 8: {
			return mostCurrent._nationoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 9: {
			return mostCurrent._poweroptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 10: {
			return mostCurrent._giftoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 11: {
			return mostCurrent._archetypeoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 12: {
			return mostCurrent._dzsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 13: {
			return mostCurrent._dsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 14: {
			return mostCurrent._vsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 15: {
			return mostCurrent._vpsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 16: {
			return mostCurrent._vssetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 17: {
			return mostCurrent._dvpsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 18: {
			return mostCurrent._dpsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 19: {
			return mostCurrent._gsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 20: {
			return mostCurrent._osetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 21: {
			return mostCurrent._jsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 22: {
			return mostCurrent._tsetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 23: {
			return mostCurrent._isetsoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 24: {
			return mostCurrent._abilityoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 25: {
			return mostCurrent._cardtypeoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		case 26: {
			return mostCurrent._iconoptions/*anywheresoftware.b4a.objects.collections.List*/ ;
			
		}
		
		 // A new empty list is built on every call, so unknown ids never share or leak state.
		 default:return filterOptionsList;} 	 
		
} 
// Returns the key name used for the given filter id.
public static String getOptionName(int List_id) throws Exception
 
  { 
	  // This order differs from getOptionList: positions 6 to 17 are the twelve series set ids.
	  // customsortby is absent, so it gets the empty string.
	  switch(BA.switchObjectToInt(List_id, _id_clan, _id_race, _id_grade, _id_shield, _id_trigger, _id_set, _id_dzsets, _id_dsets, _id_vsets, _id_vpsets, _id_vssets, _id_dvpsets, _id_dpsets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets, _id_rarity, _id_newcardsonly, _id_nation, _id_power, _id_gift, _id_archetype, _id_searchname, _id_searchtext, _id_ability, _id_cardtype, _id_icon))
	 {
		 case 0: {
			 return "Clan";
			 
		 } 
		 case 1: {
			 return "Racee";
			 
		 }
		 
		 case 2: {
			 return "Grade";
			 
		 }
		 
		 case 3: {
			 return "Shield";
			 
		 }
		 
		 case 4: {
			 return "Trigger";
			 
		 }
		 
		 // Cases 5 through 17 cover _id_set and every series set id, and all of them share the
		 // single "Set" key.
		 case 5: {
			 return "Set";
			 
		 }
		 
		 case 6: {
			 return "Set";
			 
		 }
		 
		 case 7: {
			 return "Set";
			 
		 }
		 
		 case 8: {
			 return "Set";
			 
		 }
		 
		 case 9: {
			 return "Set";
			 
		 }
		 
		 case 10: {
			 return "Set";
			 
		 }
		 
		 case 11: {
			 return "Set";
			 
		 }
		 
		 case 12: {
			 return "Set";
			 
		 }
		 
		 case 13: {
			 return "Set";
			 
		 }
		 case 14: {
			 return "Set";
			 
		 }
		 
		 case 15: {
			 return "Set";
			 
		 }
		 
		 case 16: {
			 return "Set";
			 
		 }
		 case 17: {
			 return "Set";
			 
		 }
			 
		 case 18: {
			 return "Rarity";
			 
		 }
		 
		 case 19: {
			 return "NewCardsOnly";
			 
		 }
		 
		 case 20: {
			 return "Nation";
			 
		 }
		 
		 case 21: {
			 return "Power";
			 
		 }
		 
		 case 22: {
			 return "Gift";
			 
		 }
		 
		 case 23: {
			 return "Archetype";
			 
		 }
		 case 24: {
			 return "SearchName";
			 
		 }
		 
		 case 25: {
			 return "SearchText";
			 
		 }
		 
		 case 26: {
			 return "Ability";
			 
		 }
		 
		 case 27: {
			 return "CardType";
			 
		 }
		 case 28: {
			 return "Icon";
			 
		 }
		 // Any id not listed above, including customsortby, yields an empty string.
		 default:return "";}
}
// Returns the display title shown for the given filter id.
public static String getOptionTitle(int List_id) throws Exception
  
	{ 
		// This is a third ordering. customsortby sits at position 14, and the set ids run dzsets,
		// dsets, dvpsets, dpsets, vsets, vpsets, vssets, gsets, osets, jsets, tsets, isets, which
		// does not match the other two lookups.
		switch(BA.switchObjectToInt(List_id, _id_clan, _id_race, _id_grade, _id_shield, _id_trigger, _id_set, _id_rarity, _id_newcardsonly, _id_nation, _id_power, _id_gift, _id_archetype, _id_searchname, _id_searchtext, _id_customsortby, _id_dzsets, _id_dsets, _id_dvpsets, _id_dpsets, _id_vsets, _id_vpsets, _id_vssets, _id_gsets, _id_osets, _id_jsets, _id_tsets, _id_isets, _id_ability, _id_cardtype, _id_icon))
	 {
		 case 0: {
			 return "CLANS";
			 
		 } 
		 case 1: {
			 return "RACES";
			 
		 }
		 
		 case 2: {
			 return "GRADES";
			 
		 }
		 case 3: {
			 return "SHIELDS";
			 
		 }
		 
		 case 4: {
			 return "TRIGGERS";
			 
		 }
		 
		 case 5: {
			 return "SETS";
			 
		 }
		 case 6: {
			 return "RARITIES";
			 
		 }
		
		 case 7: {

	         return "New Cards Only";
		 }
		 case 8: {
		 
		 return "NATIONS";
		 }
		 case 9: {
			 return "POWER";
			
		 }
		 case 10: {
			 return "IMAGINARY GIFTS";

		 }
		 case 11: {
			 return "ARCHETYPES";
			
		 }
		 
		 case 12: {
			 
			 return "Search In Card Name";
			 
		 }
		case 13: {
			
			return "Search In Card Text";
			
		}
        case 14: {
			
			return "Sort Options";
				
		}
        case 15: {
        	
        	return "DZ-Series";
        	
        }
        case 16: {
        	
        	return "D-Series";
        
        }
        // Following the argument list, case 17 is _id_dvpsets and case 18 is _id_dpsets.
        case 17: {
        	
        	return "D-Series (V-Premium)";
        
        }
        case 18: {
        	
        	return "D-Series (Premium)";
        	
        }
        case 19: {
        	
        	return "V-Series";
        	
        }
        case 20: {
        	
        	return "V-Series (Premium)";
        	
        }
        case 21: {
        	
        	return "V-Series (Standard)";
        	
        }
        case 22: {
        	
        	return "G-Series";
        	
        }
        case 23: {
        	
        	return "Base Series";
        	
        }
        case 24: {
        	
        	return "Japanese Exclusives";
        	
        }
        case 25: {
        	
        	return "Thai Sets";
        }
        case 26: {
        	return "Italian Sets";
        }
        case 27: {
        	return "Actions & Keywords";
        }
        case 28: {
        	return "Card Types";
        }
        case 29: {
        	return "Regulation Icons";
        }
			 // Ids not in the list get an empty title.
			 default:return "";}
       }
      
   
  
}
