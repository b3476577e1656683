package uk.co.lanvevan.vanguard;

import android.app.Activity;
import android.graphics.Bitmap;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

/**
 * This activity builds the filter screen. Its state lives on the instance that mostCurrent points
 * to, which the static create method reads and writes.
 */
public class actfiltermenu extends Activity implements B4AActivity{
	/**
	 * This value is handed to layoutFilters at the end of create. Java initialises it to 0 until
	 * something assigns it.
	 */
	public static int _ilayout_allfilters;
	public static String keyPrefix = "";
	public static actfiltermenu mostCurrent;
	ActivityWrapper _activity;
	BA activityBA;
	/**
	 * This field must hold an object before create runs, because create calls Initialize on it
	 * directly. The same applies to canvas.
	 */
	public UltimateListViewWrapper listView = null;
	public CanvasWrapper canvas = null;
	public starter starterModule = null;

/**
 * This method is static and works only through mostCurrent, so mostCurrent must already point at
 * the running instance. Every call rebuilds all filter lists and adds a new set of views, then
 * passes _ilayout_allfilters to layoutFilters.
 */
public static String _activity_create(boolean firstTime) throws Exception{
// The prefix is copied from starter on every create call, so a changed starter.keyPrefix is picked
// up the next time this runs.
keyPrefix = starter.keyPrefix;
mostCurrent.gradeList.Initialize2(Common.ArrayToList(new String[] {"Grade 0","Grade 1","Grade 2","Grade 3","Grade 4","Grade 5","Grade 10","Grade 11"}));
mostCurrent.shieldList.Initialize2(Common.ArrayToList(new String[] {"No Shield","0 Shield","5000 Shield","10000 Shield","15000 Shield","20000 Shield","30000 Shield","50000 Shield"}));
mostCurrent.triggerList.Initialize2(Common.ArrayToList(new String[] {"No Trigger","Critical","Draw","Front","Heal","Over","Stand"}));
// Initialize starts allSetCodes empty on every create call, so the AddAll calls below do not stack
// on codes from an earlier call. It must run before those AddAll calls.
mostCurrent.allSetCodes.Initialize();
mostCurrent.rarityCodes.Initialize2(Common.ArrayToList(new String[] {"10thRRR","10thSEC","10thSP","ASR","BR","BSR","C","CR","DR","DSR","EX","EXC","EXP","EXRRR","EXS","FR","FFR","GCR","GR","H","IMR","KR","LIR","LR","LSP","LSR","MSP","MSR","MSR\u6975","OCR","OR","ORR","ORRR","P","R","R+","Re","Re+","RGR","RGGR","RLR","RR","RRR","SCR","SEC","SECP","SECV","SFR","SGR","SIR","SKR","SNR","SP","SR","SSP","SSR","SVR","TD","TGR","TGR+","TR","TRR","URR","VDR","VR","VSR","WO","WSP","XVR","ZR"}));
mostCurrent.cardRarities.Initialize2(Common.ArrayToList(new String[] {"10th Anniversary Triple Rare","10th Anniversary Secret","10th Anniversary Special Parallel","Another Secret Rare","Buddy Rare","BSR Rare","Common","CoroCoro Rare","Delete Rare","Dress Secret Rare","EX Rarity","EX Common","EXP Rare","EX Triple Rare","EX Special Rare","Frame Rare","Double Frame Rare","Gold CoroCoro Rare","G Rare","Holo","Image Ride Rare","Ultimate Rare","Legend Idol Rare","Legion Rare","Lyrical Special Parallel","Lyrical Special Rare","Mermaid Special Parallel","Monster Strike Rare","Monster Strike Rare Kiwami","Original Costume Rare","Origin Rare","Over Double Rare","O Triple Rare","PR And other Promos","Rare","Rare Plus","Reprint","Special Reprint","Ragnarok Rare","Ryo Ga Gotoku Rare","Rummy Labyrinth Rare","Double Rare","Triple Rare","Secret Rare","Secret","SECP Rarity","SECV Rarity","Secret Flag Rare","Super G Rare","SIR Rarity","SHAMAN KING Rare","Serial Number Rare","Special Parallel","Stride Rare","Super Special Parallel","Super Special Rare","Special Vanguard Rare","Trial Deck","Trigger Gift Rare","Trigger Gift Rare Plus","Token Rare","Touken Ranbu Rare","UltraRare Rare","Vilest Delete Rare","Vanguard Rare","Vanguard Secret Rare","World Original","Wedding Special Parallel","Twin Vanguard Rare","Z Rare"}));
mostCurrent.clanNames.Initialize2(Common.ArrayToList(new String[] {"72 Pillars","Abyss Dragon","Afterglow","Alien","Angel","Angelroid","Aquaroid","Armordragon","Astral Deity","Astral Poet","Ave Mujica","Axis","Battle Deity Robo","Battleroid","Beast Tribe","Bebebebe Baby","Bioroid","Black Channel","Black Organization","Blast","Blue Dragon","Bone","Brave Bang Bravern!","Buddyfighter","Charge","Chimera","Chrono Dragon","CoroCoro Comics","Cosmo","Cosmo Dragon","CRYCHIC","Cyber Beast","Cyber Dragon","Cyber Fairy","Cyber Golem","Cyberoid","Dangerous Grandpa","Dark Elf","Darkhero","Defense","Deity","Demihuman","Demihuman Tribe","Demon","Demon Lord","Demon Tribe","Demon Way","Destruction","Detective","Dinodragon","Dragod","Dragon","Dragon Knight","Dragon Tribe","Dragonman","Dragoroid","Draw","Dryad","Duel Dragon","Earth Dragon","Egg","Elemental","Elf","Enhance","Equipment","Etherean","Evil Decoy","Executioners","Fairy","Fairy Tribe","Fant\u00f4me","Fashionable Witch","Fate Rewinder","Flag","Flame Dragon","Forest Dragon","Frieren: Beyond Journey's End","Galaxian","Gear Beast","Gear Colossus","Gear Dragon","Gearoid","Genie","Genome Gel","Get","Ghost","Giant","Gillman","Gnome","Goblin","God","Gold Dragon","Golem","Gondawara Family","Gonzales","Green Dragon","Gyze","Hakuo Clan","Hello, Happy World!","Hero","High Beast","Hololive","Holy Knight","Horse","Human","Hundred Demons","Hydragrum","Insect","Japanese Blade","Jiang Si","Kazama Family","Kraken","Magic Power","Majima Family","Man","Marine Self-Defense Force","Mermaid","Messiah","Morfonica","Mugendai Mewtype","Mushi","MyGO!!!!!","Mythisch","Nature Dragon","Ninja","Ninja Arts","Nishikiyama Family","Noble","No Race","Occult","Ogre","Omi Alliance","Oversized Dekka-kun","Pastel\uff0aPalettes","Phantom Thief","Plant","Plasma Dragon","Police","Poppin'Party","Poyaneko","Prayer Dragon","Quintuplet","RAISE A SUILEN","Recovery","Robot","Roro","Roselia","Royal Beast","Ryu's Buddy","Salamander","Salmon Fillet","Samurai","Shadow Army","Shadow Dragon","Shaman","Skeleton","Skyride","Space Dragon","Spirit","Succubus","Summon","Sylph","Talisman","Tear Dragon","Thunder Dragon","Tojo Clan","Touken Danshi - Naginata","Touken Danshi - Ootachi","Touken Danshi - Tachi","Touken Danshi - Tantou","Touken Danshi - Tsurugi","Touken Danshi - Uchigatana","Touken Danshi - Wakizashi","Touken Danshi - Yari","Unison Dragon","Universe","Valkyrie","Vampire","Vision","Warbeast","Water","Weapon","Wild Dragon","Wind Dragon","Winged Dragon","Wizard","Workeroid","Wydar Sarkal","Yakuza","Yumenokessho","Zeroth Dragon","Zodiac Time Beast","Zombie"}));
mostCurrent.seriesNames.Initialize2(Common.ArrayToList(new String[] {"Angel Feather","Animation","Aqua Force","BanG Dream!","Bermuda Triangle","Brandt Gate","Cray Elemental","Dark Irregulars","Dark Zone","Dimension Police","Dragon Empire","Etranger","Gear Chronicle","Genesis","Gold Paladin","Granblue","Great Nature","Kagero","Link Joker","Live Action","Magallanica","Megacolony","Murakumo","Narukami","Neo Nectar","No Clan","Nova Grappler","Nubatama","Oracle Think Tank","Pale Moon","Royal Paladin","Shadow Paladin","Spike Brothers","Star Gate","Tachikaze","The Mask Collection","Touken Ranbu","United Sanctuary","Zoo"}));
// The list is ordered newest first, and its numbering skips values, so it is not a contiguous
// range.
mostCurrent.versionNames.Initialize2(Common.ArrayToList(new String[] {"v5.87","v5.86","v5.85","v5.83","v5.82","v5.81","v5.77","v5.74","v5.73","v5.72","v5.71","v5.66","v5.65","v5.64","v5.62","v5.61","v5.60","v5.58","v5.57","v5.56","v5.55","v5.53","v5.51","v5.49","v5.47","v5.45","v5.42","v5.39","v5.37","v5.36","v5.34","v5.31","v5.29","v5.28","v5.26","v5.25","v5.24","v5.23","v5.22","v5.21","v5.20","v5.18","v5.17","v5.13","v5.12","v5.11","v5.10","v5.8","v5.6","v5.4","v5.3","v5.1","v4.190","v4.189","v4.187","v4.186","v4.184","v4.183","v4.181","v4.179","v4.178","v4.176","v4.175","v4.173","v4.172","v4.171","v4.170","v4.169","v4.168","v4.167","v4.165","v4.164","v4.163","v4.162","v4.160","v4.159","v4.158","v4.157","v4.156","v4.154","v4.153","v4.151","v4.150","v4.148","v4.147","v4.146","v4.145","v4.144","v4.143","v4.141","v4.140","v4.139","v4.137","v4.136","v4.135","v4.134","v4.133","v4.132","v4.131","v4.130","v4.129","v4.128","v4.127","v4.126","v4.125","v4.123","v4.122","v4.121","v4.120","v4.119","v4.118","v4.117","v4.116","v4.115","v4.114","v4.113","v4.111","v4.110","v4.108","v4.106","v4.104","v4.103","v4.101","v4.100","v4.99","v4.97","v4.96","v4.94","v4.93","v4.92","v4.91","v4.90","v4.85","v4.82","v4.78","v4.77","v4.76","v4.72","v4.69","v4.66","v4.61","v4.59","v4.56","v4.54","v4.52","v4.49","v4.45","v4.40","v4.38","v4.36","v4.35","v4.34","v4.31","v4.29","v4.28","v4.25","v4.24","v4.23","v4.22","v4.20","v4.19","v4.18","v4.17","v4.16","v4.14","v4.12","v4.10","v4.9","v4.8","v4.7","v4.5","v4.4","v4.3","v3.134","v3.130","v3.128","v3.126","v3.124","v3.121","v3.120","v3.118","v3.117","v3.116","v3.114"}));
mostCurrent.setNames.Initialize2(Common.ArrayToList(new String[] {"All Nations","BanG Dream!","Brandt Gate","Buddyfight","CoroCoro","Dark States","Dark Zone","Dragon Empire","Keter Sanctuary","Lyrical Monasterio","Magallanica","Monster Strike","No Nation","Record of Ragnarok","SHAMAN KING","Star Gate","Stoicheia","Touken Ranbu","United Sanctuary","VSPO!","Zoo"}));
// The values are strings, not numbers, so "16000+" and "+16000" are separate entries. The list
// keeps the order written here rather than any numeric sort.
mostCurrent.powerLevels.Initialize2(Common.ArrayToList(new String[] {"No Power","0","333","1000","2000","3000","4000","4000+","5000","6000","7000","8000","9000","10000","11000","12000","13000","14000","15000","15000+","16000","16000+","+16000","17000","18000","23000","24000","25000","25000+","27000","30000","70000"}));
mostCurrent.giftList.Initialize2(Common.ArrayToList(new String[] {"No Gift","Accel","Force","Protect"}));
mostCurrent.iconList.Initialize2(Common.ArrayToList(new String[] {"D Icon","V Icon","No Icon"}));
// The tilde in the three entries that use it is replaced with a double quote. The first entry
// therefore becomes "Deathdrives" including the quote marks. The same replacement appears in
// dBoosters and vDecks.
mostCurrent.cardNames.Initialize2(Common.ArrayToList(new String[] {"~Deathdrives~".replace("~","\""),"~forte~".replace("~","\""),"~TS~".replace("~","\""),"Adam","Aelquilibra","Aizawa Ema","Alden","Alestiel","Alfred","Almajestar","Altmile","Amaterasu","Amon","Ancient Dragon","Anna Kyoyama","Arboros","Arc Saver","Arkhite","Arrester","Artisaria","Ashlei","Asmodai","Astroea","Asturm","Asura","Asura Kaiser","Avantgarda","Azi Dahaka","Bad End","Baphormedes","Baromagnes","Bastion","Battle Sister","Bavsargra","Beast Deity","Beast Tamer","Bebebebe","Big Bang Knuckle","Bigbelly","Black","Black Gravers","Blade Wing","Blangdmire","Blaster","Blaster Blade","Blaster Dark","Blau","Blockade","Blue Storm","Blue Wave","Blue Wings","Bluish Flame","Bravern","Brawler","Bruce","Brunhilde","Byakuya","Cecilia","Celestial","Chaos","Chouchou","Chronofang","Chronojet","Chronojet Dragon","Chronoscommand","Claret Sword Dragon","Clarissa","Claudas","Clear","Cocytus","Conan","Coral","Cristianos","Crow","Crow Mask","Daikaiser","Daiyusha","Darkface","Dauntless","Death Army","Dekka-kun","Deletor","Demon World Castle","Descendant","Detonix","Diablo","Dimensional Robo","Dorint","Dragon Mask","Dragonic Blademaster","Drajeweled","Drum","Dudley","Dueling Dragon","Dungaree","Duo","Durian","Durian Mask","Eledglema","Embodiment","Enigman","Eradicator","Estacion","Eugene","Eva","Evil Eye","Extreme Battler","Ezel","Fated One","Faust VIII","Favrneel","Feltyrosa","Fenelle","Fenrir","Flagburg","Fortia","Gaia","Gallop","Gancelot","Gandeeva","Gao","Gargurex","Garmore","Gauntlet Buster","Gavrail","Ghostie","Giraffa","Glendios","Gojinmaru","Gokotai","Gramgrace","Grandpa","Granfia","Grauwwind","Greedon","Grei","Grhyaundra","Gurguit","Halmveld","Hammsuke","Hanamaru","Hanzo","Hao","Harri","Haseritt","Heartluru","Heiji","Herminia","Honebami Toushirou","Honorary Professor","Horohoro","Houzan","Hyakki","Ichigo Hitofuri","Ikazuchi","Impauldio","Infinite","Jackknife","Jaguar Mask","Jeanne","Jewel Knight","Jiroutachi","Kairi","Kaiser","Kheios","Kojiro Sasaki","Kotihblaze","Krysrain","Kyouka","Kyoya","Lascaria","Lauris","Leo-pald","Leuhan","Levidras","Liael","Lianorn","Liberator","Lilfa","Lisciafael","Loronerol","L\u00fc Bu","Luard","Luquier","Luticia","Lyserg","Machining","Maelstrom","Magatsu","Magia Doll","Magnolia","Magus","Maiden of","Marlean","Masques","Mediell","Meer","Messiah","Metalborg","Michu","Military Dragon","Minerva","Mordalion","Musashid Armor","Musketeer","Myth Guard","Mythisch","Nakigitsune","Namazuo Toushirou","Nannaclir","Nightmare Doll","Nightmareland","Nightrose","Nirvana","Nociel","Nordlinger","Ominagruzio","Orfist","Oselargest","Overlord","Pacifica","Perdition","Petralka","Phantom","Poseidon","PR\u2665ISM","Raging","Raindear","Raizer","Ranunculus","Regalia","Reit","Revenger","\u042f","Rewinder","Rex","Rezael","Ripple","Rising","Riviere","Rorowa","Rosa","Sacrifice Glass","Sanctuary Guard","Sanctuary of Light","Sarevsael","Saver","Scarlet Flame","Scharhrot","Seal Dragon","Seeker","Selseera","Seraph","Seven Seas","Shieldfisher","Shinichi","Shinomiya Runa","Shiranui","Shirayuki","Shizuku","Shojodoji","Shura Stealth Dragon","Siana","Silhouette","Silver Thorn","Skyruler","Solrairon","Sorcere","Special","Spino","Spinomarquis","Starhulk","Star-vader","Stealth Fiend","Steam Maiden","Stoeirhaja","Sumo Mask","Superbia","Susanoo","Swordsman of Light","Sybilt","Tamayura","Tao Ren","Taroutachi","Tasuku","Tetsuya","Thavas","Thegrea","Thor","Tirua","Toushirou","Trans-core","Triumph Dragon","Tsukikage","Tsukuyomi","Turtle Mask","Vairina","Vanquisher","Varga","Veissrugr","Veleno","Venatior","Vermillion","Victor","Vowing","Vyrgilla","Wakahirume","Welstra","Wilista","Wirbel","Witch","Wooden Sword","Yakumo Beni","Yamigedo","Yasuie","Yoh Asakura","Youth","Youthberk","Zanya","Zeal","Zedhlans","ZenkaiOhs","Zeus","Zorga"}));
mostCurrent.abilityNames.Initialize2(Common.ArrayToList(new String[] {"AfterImage (Nubatama)","Bind (ACTION)","Blaze (Kagero)","Bloom (Neo Nectar)","Brave (Royal Paladin)","Burst (Dimension Police)","Charge (Spike Brothers)","Choose (ACTION)","Contest (The Mask Collection)","Counter Blast (ACTION)","Counter Charge (ACTION)","Critical","Dark Device (Megacolony)","Darkness (Dark Irregulars)","Declare (ACTION)","Discard (ACTION)","Divine Skill","Dominate (Nubatama)","Draw (ACTION)","Energy Blast (ACTION)","Energy Charge (ACTION)","Engorge (Tachikaze)","Forerunner","G guardian","Generation Break","Harmony (Bermuda Triangle)","Heal (ACTION)","Hollow (Granblue)","Homare (Touken Ranbu)","Legion","Limit Break","Lord","Magia (Pale Moon)","Melody (Bermuda Triangle)","Nitou Kaigan (Touken Ranbu)","Nullify (ACTION)","Oracle (Oracle Think Tank)","overDress","Power","Regalis Piece","Rescue (Angel Feather)","Resist","Restraint","Retire (ACTION)","Reveal (ACTION)","Revelation (Genesis)","Ritual (Shadow Paladin)","Rush (Nova Grappler)","Search (ACTION)","Sentinel","Shadowstitch (Murakumo)","Shield","Shinken Hissatsu (Touken Ranbu)","Shuffle (ACTION)","Soul Blast (ACTION)","Soul Charge (ACTION)","Stand (ACTION)","Stride","Success (Great Nature)","Thunderstrike (Narukami)","Time Leap (Gear Chronicle)","Ultimate Stride","UnisonDress","Unite (Gold Paladin)","Vote (The Mask Collection)","Wave (Aqua Force)","X-overDress"}));
// This list has 67 entries, the same count as abilityNames. The surrounding punctuation and spaces
// are part of each string, as in " Brave ", ": Legion" and "Unite_(". Likewise, "Nullif" is
// shorter than the matching name. Editing them changes the exact text held here.
mostCurrent.abilityTags.Initialize2(Common.ArrayToList(new String[] {":AfterImage","Bind",":Blaze","Bloom-"," Brave ","Burst-",":Charge","Choose","Contest-","Counter Blast","Counter Charge","[Critical]","Dark Device","Darkness (","Declare","Discard","[Divine Skill]","Dominate-","Draw","Energy Blast","Energy Charge",":Engorge","Forerunner","[G guardian]","Generation Break","Harmony","Heal",":Hollow",") Homare",": Legion","Limit Break",": Lord","Magia-","Melody","Nitou Kaigan","Nullif","Oracle (","[overDress]","[Power]","Regalis Piece","Rescue",":Resist","Reveal","Restraint","Retire","Revelation-","Ritual","Rush-","Search","Sentinel","Shadowstitch-","[Shield]","Shinken Hissatsu (","Shuffle","Soul Blast","Soul Charge","Stand","Stride Step",":Success","Thunderstrike","Time Leap-","[Ultimate Stride]","UnisonDress","Unite_(","Vote","Wave-","X-overDress"}));
// A "/" separates the main type from its subtype, as in "Normal Order/Spell"; entries without "/"
// have no subtype.
mostCurrent.deckTypes.Initialize2(Common.ArrayToList(new String[] {"Blitz Order","Blitz Order/Cursed Play","Blitz Order/Fox Art","Blitz Order/Spell","Crest","G Unit","Normal Order","Normal Order/Arms","Normal Order/Blessing","Normal Order/Calamity","Normal Order/Codex","Normal Order/Cursed Play","Normal Order/Fox Art","Normal Order/Gem","Normal Order/Impact","Normal Order/Item","Normal Order/Lunarite","Normal Order/Magazine","Normal Order/Music","Normal Order/Spell","Normal Order/Ultimate Skill","Normal Unit","Ride Deck Crest","Set Order","Set Order/Arena","Set Order/Garden","Set Order/Impact","Set Order/Throwing Attack","Set Order/Base","Set Order/Blue Storm Armada","Set Order/Cannonball","Set Order/Fashion Magic Card","Set Order/Gacha","Set Order/Hitting Attack","Set Order/Meteorite","Set Order/Pinching Attack","Set Order/Prison","Set Order/Product","Set Order/Research","Set Order/Smithy","Set Order/Song","Set Order/Sound System","Set Order/Spell","Set Order/Strategy","Set Order/Tiding","Set Order/World","Token Unit","Trigger Order","Trigger Order/Spell","Trigger Unit"}));
// This list lines up by position with dzDecks, 41 entries each: index 0 "DZ-BT01" goes with "Fated
// Clash". Both lists need the same edit when a set is added.
mostCurrent.dzCodes.Initialize2(Common.ArrayToList(new String[] {"DZ-BT01","DZ-BT02","DZ-BT03","DZ-BT04","DZ-BT05","DZ-BT06","DZ-BT07","DZ-BT08","DZ-BT09","DZ-BT10","DZ-BT11","DZ-BT12","DZ-BT13(JP)","DZ-BT14(JP)","DZ-LBT01","DZ-LBT02","DZ-SS01","DZ-SS02","DZ-SS03","DZ-SS04","DZ-SS05","DZ-SS06","DZ-SS07","DZ-SS08","DZ-SS09","DZ-SS10","DZ-SS11","DZ-SS12","DZ-SS14(JP)","DZ-SS15(JP)","DZ-TD01","DZ-TD02","DZ-TD03","DZ-TD04","DZ-TD05","DZ-TD06","DZ-PS01","DZ-PS02","DZ-PS03","DZ-TB01","DZ-TB02"}));
mostCurrent.dzDecks.Initialize2(Common.ArrayToList(new String[] {"Fated Clash","Illusionless Strife","Dimensional Transcendence","Destined Showdown","Omniscient Awakening","Generation Dragenesis","Moon Fangs & Cerulean Blaze","Knights of Rebirth","Super Brave Detonation","Dragonsoul Resonance","Symphony of Might & Bloom","Chasm of Lost Souls","Parallactic Clash","Envoys of the Crimson Moon","Lyrical Monasterio Sparkling Stars!","Lyrical Monasterio Season of Wonders","Festival Booster 2024","Stride Deckset Harri","Stride Deckset Nightrose","Stardust Blade","CoroCoro Start Deck Pack","Master Deckset -Urara Haneyama-","Master Deckset -Michiru Hazama-","Festival Booster 2025","Zero Tendo Start Deck","Shiki Otei Start Deck","Master Deckset -Hikari Myodo-","Master Deckset -Erika Myojo-","Break Away Start Deck - Blaster Blade","Break Away Start Deck - Dragonic Overlord","Starter - Dragon Empire","Starter - Dark States","Starter - Brandt Gate","Starter - Keter Sanctuary","Starter - Stoicheia","Starter - Lyrical Monasterio","Jewel Knight","Revenger","Musketeer","Future Card Buddyfight","Touken Ranbu Online 2025"}));
// This list lines up by position with dBoosters, 46 entries each: index 0 "D-BT01" goes with
// "Genesis of the Five Greats".
mostCurrent.dDecks.Initialize2(Common.ArrayToList(new String[] {"D-BT01","D-BT02","D-BT03","D-BT04","D-BT05","D-BT06","D-BT07","D-BT08","D-BT09","D-BT10","D-BT11","D-BT12","D-BT13","D-LBT01","D-LBT02","D-LBT03","D-LBT04","D-LTD01","D-SD01","D-SD02","D-SD03","D-SD04","D-SD05","D-SD06","D-TD01","D-TD02","D-TD03","D-SS01","D-SS02","D-SS03","D-SS04","D-SS05","D-SS06","D-SS07","D-SS08","D-SS09","D-SS10","D-SS12","D-TB01","D-TTD01","D-TB02","D-TTD02","D-TB03","D-TTD03","D-TB04","D-PR"}));
mostCurrent.dBoosters.Initialize2(Common.ArrayToList(new String[] {"Genesis of the Five Greats","A Brush with the Legends","Advance of Intertwined Stars","Awakening of Chakrabarthi","Triumphant Return of the Brave Heroes","Blazing Dragon Reborn","Raging Flames Against Emerald Storm","Minerva Rising","Dragontree Invasion","Dragon Masquerade","Clash of the Heroes","Evenfall Onslaught","Flight of Chakrabarthi","Lyrical Melody","Lyrical Monasterio ~It's a New School Term!~","Lyrical Monasterio ~Summertime Memories!~","Lyrical Monasterio ~Trick or Trick!~","Ahoy! Lyrical Monasterio!","Yu-yu Kondo -Holy Dragon-","Danji Momoyama -Tyrant Tiger-","Tohya Ebata -Apex Ruler-","Megumi Okura -Sylvan King-","Tomari Seto -Aurora Valkyrie-","Mirei Minae -Sealing Blaze Maiden-","Urara Haneyama -Bandmaster of Blossoming Bonds-","Michiru Hazama -Demonic Jewel Dragon of the Four Flames-","Raika Koshiba -Skyfall Executors-","Festival Collection 2021","Festival Collection 2022","Stride Deckset Chronojet","Stride Deckset Messiah","Festival Booster 2023","Stand Up Deckset ~Gramgrace~".replace("~","\""),"Stand Up Deckset ~Favrneel~".replace("~","\""),"Stand Up Deckset ~Orfist~".replace("~","\""),"Stride Deckset Shiranui","Stride Deckset Luard","Triple Drive Booster","Touken Ranbu -ONLINE- 2021 (Booster)","Touken Ranbu -ONLINE- 2021 (Deck)","Record of Ragnarok (Booster)","Record of Ragnarok (Deck)","SHAMAN KING (Booster)","SHAMAN KING (Deck)","Touken Ranbu ONLINE 2023","English D Promos"}));
// The 7 codes line up with the 7 names in vHistory.
mostCurrent.dPromos.Initialize2(Common.ArrayToList(new String[] {"D-PV01","D-VS01","D-VS02","D-VS03","D-VS04","D-VS05","D-VS06"}));
mostCurrent.vHistory.Initialize2(Common.ArrayToList(new String[] {"History Collection (V-Series Cards)","V CLAN COLLECTION Vol. 1","V CLAN COLLECTION Vol. 2","V CLAN COLLECTION Vol. 3","V CLAN COLLECTION Vol. 4","V CLAN COLLECTION Vol. 5","V CLAN COLLECTION Vol. 6"}));
// "D-PV01 " ends in a space, so it stays a different string from "D-PV01" in dPromos. Its two
// entries line up with the two entries in pHistory.
mostCurrent.dPvPs.Initialize2(Common.ArrayToList(new String[] {"D-PV01 ","D-PS01"}));
mostCurrent.pHistory.Initialize2(Common.ArrayToList(new String[] {"History Collection (Premium Cards)","P Clan Collection 2022"}));
// This list lines up by position with vDecks, which also has 54 entries: index 0 "V-BT01" goes
// with "Unite! Team Q4". "V-SS09 " and "V-SS10 " each end in one space. That keeps them distinct
// from "V-SS09" and "V-SS10" in vSpecials once every code list is merged into allSetCodes.
// Trimming the space would give allSetCodes two equal codes that sit beside different names.
mostCurrent.vCodes.Initialize2(Common.ArrayToList(new String[] {"V-BT01","V-BT02","V-BT03","V-BT04","V-BT05","V-BT06","V-BT07","V-BT08","V-BT09","V-BT10","V-BT11","V-BT12","V-EB01","V-EB02","V-EB03","V-EB04","V-EB05","V-EB06","V-EB07","V-EB08","V-EB09","V-EB10","V-EB11","V-EB12","V-EB13","V-EB14","V-EB15","V-MB01","V-SD01","V-SD02","V-SD03","V-TD01","V-TD02","V-TD03","V-TD04","V-TD05","V-TD06","V-TD07","V-TD08","V-TD09","V-TD10","V-TD11","V-TD12","V-CS01","V-CS02","V-SS03","V-SS04","V-SS06","V-SS07","V-SS08","V-SS09 ","V-SS10 ","V-TB01","V-PR"}));
mostCurrent.vDecks.Initialize2(Common.ArrayToList(new String[] {"Unite! Team Q4","Strongest! Team AL4","Miyaji Academy Cardfight","Vilest! Deletor","Aerial Steed Liberation","Phantasmal Steed Restoration","Infinideity Cradle","Silverdust Blaze","Butterfly d'Moonlight","Phantom Dragon Aeon","Storm of the Blue Cavalry","Divine Lightning Radiance","The Destructive Roar","Champions of the Asia Circuit","ULTRARARE MIRACLE COLLECTION","The Answer of Truth","Primary Melody","Light of Salvation, Logic of Destruction","The Heroic Evolution","My Glorious Justice","The Raging Tactics","The Mysterious Fortune","Crystal Melody","Team Dragon's Vanity","The Astral Force","The Next Stage","Twinkle Melody","PSYqualia Strife","2018 Free Experience Deck ~Royal Paladin~".replace("~","\""),"2018 Free Experience Deck ~Kagero~".replace("~","\""),"2020 Free Experience Deck ~Gear Chronicle~".replace("~","\""),"Aichi Sendou","Toshiki Kai","Leon Soryu","Ren Suzugamori","Misaki Tokura","Naoki Ishida","Kouji Ibuki","Schokolade Melody","Shinemon Nitta","Chronojet","Altmile","Ahsha","Q4 vs. AL4","Memoir of Vanguard Koshien","Festival Collection","Special Deck Set Majesty Lord Blaster","Valiant Sanctuary","CLAN SELECTION PLUS Vol.1","CLAN SELECTION PLUS Vol.2","REVIVAL SELECTION (V-Series Cards)","Premium Battle Deckset 2023 (V-Series Cards)","BanG Dream! FILM LIVE","English V Promos"}));
// The 4 codes line up with the 4 names in vPremiums. "V-SS09" and "V-SS10" here have no trailing
// space, unlike their copies in vCodes and vSingle.
mostCurrent.vSpecials.Initialize2(Common.ArrayToList(new String[] {"V-SS01","V-SS05","V-SS09","V-SS10"}));
mostCurrent.vPremiums.Initialize2(Common.ArrayToList(new String[] {"PREMIUM COLLECTION 2019","PREMIUM COLLECTION 2020","REVIVAL SELECTION (Premium Cards)","Premium Battle Deckset 2023 (Premium Cards)"}));
// The two trailing spaces make this a third spelling of "V-SS10", next to "V-SS10" in vSpecials
// and "V-SS10 " in vCodes. It lines up with the single entry in vDSeries.
mostCurrent.vSingle.Initialize2(Common.ArrayToList(new String[] {"V-SS10  "}));
mostCurrent.vDSeries.Initialize2(Common.ArrayToList(new String[] {"Premium Battle Deckset 2023 (D-Series Cards)"}));
// This list lines up by position with gDecks, 59 entries each. gDecks repeats "Touken Ranbu
// -ONLINE-" three times because three different codes (G-TB01, G-TB02 and G-TTD01) map to it.
mostCurrent.gCodes.Initialize2(Common.ArrayToList(new String[] {"G-BT01","G-BT02","G-BT03","G-BT04","G-BT05","G-BT06","G-BT07","G-BT08","G-BT09","G-BT10","G-BT11","G-BT12","G-BT13","G-BT14","G-CB01","G-CB02","G-CB03","G-CB04","G-CB05","G-CB06","G-CB07","G-CHB01","G-CHB02","G-CHB03","G-CMB01","G-EB01","G-EB02","G-EB03","G-FC01","G-FC02","G-FC03","G-FC04","G-LD01","G-LD02","G-LD03","G-RC01","G-RC02","G-SD01","G-SD02","G-TB01","G-TB02","G-TCB01","G-TCB02","G-TD01","G-TD02","G-TD03","G-TD04","G-TD05","G-TD06","G-TD07","G-TD08","G-TD09","G-TD10","G-TD11","G-TD12","G-TD13","G-TD14","G-TD15","G-TTD01"}));
mostCurrent.gDecks.Initialize2(Common.ArrayToList(new String[] {"Generation Stride","Soaring Ascent of Gale & Blossom","Sovereign Star Dragon","Soul Strike Against The Supreme","Moonlit Dragonfang","Transcension of Blade and Blossom","Glorious Bravery of Radiant Sword","Absolute Judgement","Divine Dragon Caper","Raging Clash of the Blade Fangs","Demonic Advent","Dragon King's Awakening","Ultimate Stride","Divine Dragon Apocrypha","Academy of Divas","Commander of the Incessant Waves","Blessing of Divas","Gear of Fate","Prismatic Divas","Rondeau of Chaos and Salvation","Divas' Festa","TRY3 NEXT","WE ARE!!! TRINITY DRAGON","Rummy Labyrinth Under the Moonlight","Vanguard & Deletor","Cosmic Roar","The AWAKENING ZOO","The GALAXY STAR GATE","Fighter's Collection 2015","Fighter's Collection 2015 Winter","Fighter's Collection 2016","Fighter's Collection 2017","The Dark 'Ren Suzugamori'","The Overlord blaze 'Toshiki Kai'","The Blaster 'Aichi Sendou'","Revival Collection Vol. 1","Revival Collection Vol. 2","Odyssey of the Interspatial Dragon","Knight of the Sun","Touken Ranbu -ONLINE-","Touken Ranbu -ONLINE-","The RECKLESS RAMPAGE","The GENIUS STRATEGY","Awakening Of The Interdimensional Dragon","Divine Swordsman of the Shiny Star","Flower Maiden of Purity","Blue Cavalry of the Divine Marine Spirits","Fateful Star Messiah","Rallying Call of the Interspectral Dragon","Illusionist of the Crescent Moon","Vampire Princess of the Nether Hour","True Zodiac Time Beasts","Ritual of Dragon Sorcery","Divine Knight of Heavenly Decree","Flower Princess of Abundant Blooming","Evil Eye Sovereign","Debut of the Divas","Messiah Dragon of Rebirth","Touken Ranbu -ONLINE-"}));
// These codes have no "G-" prefix, so they stay distinct from gCodes inside allSetCodes. The 49
// entries line up with the 49 names in gBoosters.
mostCurrent.gPromos.Initialize2(Common.ArrayToList(new String[] {"BT01","BT02","BT03","BT04","BT05","BT06","BT07","BT08","BT09","BT10","BT11","BT12","BT13","BT14","BT15","BT16","BT17","EB01","EB02","EB03","EB04","EB05","EB06","EB07","EB08","EB09","EB10","EB11","EB12","FC02","MT01","Other","PR","TD01","TD02","TD03","TD04","TD05","TD06","TD07","TD08","TD09","TD10","TD11","TD12","TD13","TD14","TD16","TD17"}));
mostCurrent.gBoosters.Initialize2(Common.ArrayToList(new String[] {"Descent of the King of Knights","Onslaught of Dragon Souls","Demonic Lord Invasion","Eclipse of Illusionary Shadows","Awakening of Twin Blades","Breaker of Limits","Rampage of the Beast King","Blue Storm Armada","Clash of the Knights & Dragons","Triumphant Return of the King of Knights","Seal Dragons Unleashed","Binding Force of the Black Rings","Catastrophic Outbreak","Brilliant Strike","Infinite Rebirth","Legions of Dragons & Blades ver.E","Blazing Perdition ver.E","Comic Style Vol. 1","Banquet of Divas","Cavalry of Black Steel"," Infinite Phantom Legion","Celestial Valkyries","Dazzling Divas","Mystical Magus","Champions of the Cosmos","Divine Dragon Progression","Divas Duet","Requiem at Dusk","Waltz of the Goddess","Fighter's Collection 2014","Rise to Royalty","Other English Cards","English PR Promos","Blaster Blade","Dragonic Overlord","Golden Mechanical Soldier","Maiden Princess of the Cherry Blossoms","Slash of Silver Wolf","Resonance of Thunder Dragon","Descendants of the Marine Emperor","Liberator of the Sanctuary","Eradicator of the Empire","Purgatory Revenger","Star-vader Invasion","Dimensional Brave Kaiser","Successor of the Sacred Regalia","Seeker of Hope","Divine Judgment of the Bluish Flames","Will of the Locked Dragon"}));
// The 19 codes line up with the 19 names in jpPromos.
mostCurrent.jpCodes.Initialize2(Common.ArrayToList(new String[] {"DZ-TBP01(JP)","DZ-BT03(JP)","DZ-BT05(JP)","DZ-BT11(JP)","DZ-BT12(JP)","D-BT04(JP)","D-TB02(JP)","D-TTD02(JP)","D-TTD03(JP)","D-TB06(JP)","D-PR(JP)","V-PR(JP)","V-SS08(JP)","G-THD01(JP)","G-THD02(JP)","FC01(JP)","MB(JP)","Other(JP)","PR(JP)"}));
mostCurrent.jpPromos.Initialize2(Common.ArrayToList(new String[] {"BanG Dream! Girls Band Party!","Dimensional Transcendence (JP Only)","Omniscient Awakening (JP Only)","Symphony of Might & Bloom (JP Only)","Chasm of Lost Souls (JP Only)","Awakening of Chakrabarthi (JP Only)","Monster Strike","Monster Strike Super Beast Deity Festival","Monster Strike Extreme Beast Deity Festival","Monster Strike Vol.2","Japanese D Promos","Japanese V Promos","DAIGO Special Expansion Set V","Touken Ranbu -Hanamaru- 01","Touken Ranbu -Hanamaru- 02","Fighter's Collection 2013","Monthly Bushiroad","Other Japanese Cards","Japanese PR Promos"}));
// The 8 codes line up with the 8 names in zenkai. zenkai repeats "The Mask Collection" because two
// codes (T-BT01 and T-TD01) map to it.
mostCurrent.vLtd.Initialize2(Common.ArrayToList(new String[] {"V-LTD01","V-ATD01","V-ATD02","T-BT01","T-TD01","T-TD02","CD04","T-PR"}));
mostCurrent.zenkai.Initialize2(Common.ArrayToList(new String[] {"Kikai Sentai Zenkaiger","Detective Conan 01","Detective Conan 02","The Mask Collection","The Mask Collection","The Mask Collection Neo Warriors Strengthen","Deck of Mysterious Fighter Masks","Thai PR Promos"}));
// The 9 codes line up with the 9 names in itDecks.
mostCurrent.itCodes.Initialize2(Common.ArrayToList(new String[] {"G-BT01(IT)","G-BT02(IT)","G-BT03(IT)","G-BT04(IT)","G-BT05(IT)","G-BT06(IT)","G-BT07(IT)","G-BT08(IT)","G-BT09(IT)"}));
mostCurrent.itDecks.Initialize2(Common.ArrayToList(new String[] {"Trascendenza Interdimensionale","Assalto Fulmineo delle Fiamme Roventi","Potere Supremo del Drago Stellare","La Debolezza \u00e8 un Peccato","Ombre Assassine","Tempesta di Fiori","Giudizio delle Lame Splendenti","Collezione del Combattente Vol.1","Collezione del Combattente Vol.2"}));
// collect the set codes of every series into one list
mostCurrent.allSetCodes.AddAll(mostCurrent.dzCodes);
// dDecks holds set codes, not names; the names are in dBoosters. After dzCodes (41 entries,
// indexes 0 to 40), dDecks starts at index 41. The full merge yields 299 codes, in the order of
// these calls.
mostCurrent.allSetCodes.AddAll(mostCurrent.dDecks);
mostCurrent.allSetCodes.AddAll(mostCurrent.vCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.vSpecials);
mostCurrent.allSetCodes.AddAll(mostCurrent.dPromos);
mostCurrent.allSetCodes.AddAll(mostCurrent.vSingle);
mostCurrent.allSetCodes.AddAll(mostCurrent.dPvPs);
mostCurrent.allSetCodes.AddAll(mostCurrent.gCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.gPromos);
mostCurrent.allSetCodes.AddAll(mostCurrent.jpCodes);
mostCurrent.allSetCodes.AddAll(mostCurrent.vLtd);
mostCurrent.allSetCodes.AddAll(mostCurrent.itCodes);
// This runs only after every list and allSetCodes have been filled, so moving it higher would hand
// it partly built data.
setupFilterLists();
// The canvas can only draw onto a mutable bitmap, so this one is created with InitializeMutable.
// Its size is 2dip square, which is 4 by 4 pixels at a density of 2.
CanvasWrapper.BitmapWrapper filter = new CanvasWrapper.BitmapWrapper();
filter.InitializeMutable(Common.DipToCurrent(2),Common.DipToCurrent(2));
mostCurrent.canvas.Initialize2(filter.getObject());
// The event name "btnOK" links the button to subs named btnOK_ followed by the event. Changing the
// string cuts that link.
mostCurrent.okButton.Initialize(mostCurrent.activityBA,"btnOK");
mostCurrent.okButton.setColor(Colors.DarkGray);
mostCurrent.okButton.setTextColor(Colors.White);
mostCurrent.okButton.setText(BA.ObjectToCharSequence("OK"));
mostCurrent._activity.setColor(Colors.White);
// Events from this list go to subs whose names begin with "ULV"; subListView uses the same prefix.
mostCurrent.listView.Initialize(mostCurrent.activityBA,(byte)0,(int)0,"","ULV");
mostCurrent.listView.setColor(Colors.Black);
mostCurrent.listView.FadingEdges(false);
mostCurrent.listView.setDividerHeight(Common.DipToCurrent(5));
// The list takes the full width and 100%y minus 50dip of height, which leaves a 50dip strip at the
// bottom. The OK button uses that strip. For example, on a 640dip-tall screen the list ends at 590
// and the button spans 595 to 635.
mostCurrent._activity.AddView(mostCurrent.listView.getObject(),(int)(0),(int)(0),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(50));
// Each layout is registered under its name before the BulkAddItems call that uses that name. The
// string arguments name the creator and filler subs for rows of this layout, and each row is 60dip
// tall.
mostCurrent.listView.AddLayout("ListLayout","List_LayoutCreator","List_ContentFiller",Common.DipToCurrent(60),true);
// The third argument of each BulkAddItems call continues from the block before it. This call adds
// 15 rows starting at 0, so the next block starts at 15 (0 + 15). That block adds 2 rows, so the
// one after starts at 17 (15 + 2). Changing a count here means moving the later start values too.
mostCurrent.listView.BulkAddItems((int)(15),"ListLayout",(Object)(0));
mostCurrent.listView.AddLayout("SearchLayout","Search_LayoutCreator","Search_ContentFiller",Common.DipToCurrent(60),true);
mostCurrent.listView.BulkAddItems((int)(2),"SearchLayout",(Object)(15));
mostCurrent.listView.AddLayout("OptionsLayout","Options_LayoutCreator","Options_ContentFiller",Common.DipToCurrent(60),true);
mostCurrent.listView.BulkAddItems((int)(1),"OptionsLayout",(Object)(17));
mostCurrent.subListView.Initialize(mostCurrent.activityBA,(byte)0,(int)0,"","ULV");
mostCurrent.subListView.setColor(Colors.Black);
mostCurrent.subListView.FadingEdges(false);
mostCurrent.subListView.setDividerHeight(Common.DipToCurrent(5));
mostCurrent.subListView.AddLayout("ListLayout","List_LayoutCreator","List_ContentFiller",Common.DipToCurrent(60),true);
// Starting at 1000 keeps these 12 rows (1000 to 1011) apart from the 0 to 17 used by listView.
mostCurrent.subListView.BulkAddItems((int)(12),"ListLayout",(Object)(1000));
// This view gets the same bounds as listView and is added after it, so it is drawn above listView.
mostCurrent._activity.AddView(mostCurrent.subListView.getObject(),(int)(0),(int)(0),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(50));
// Added last, so it is drawn above both lists. Starting at 25%x with a width of 50%x centres it.
// Its top sits 45dip above the bottom and its height is 40dip, so it stays inside the 50dip strip
// left below the lists with a 5dip gap on each side.
mostCurrent._activity.AddView(mostCurrent.okButton.getObject(),Common.PerXToCurrent(25f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA) - Common.DipToCurrent(45),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.DipToCurrent(40));
// "Reset" is the event name for this menu item. The null bitmap gives a text-only item, and true
// places it in the action bar.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Reset All"),"Reset",(Bitmap)Common.Null,true);
// This is called last, once both lists, the button and the menu item exist.
layoutFilters(_ilayout_allfilters);
return "";
}
}
