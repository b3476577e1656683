-- The card database shipped as cards.db (schema only): sqlite3 cards.db < schema-cards.sql
-- "-" marks a value that a card does not have.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE DBVersion (version INTEGER);
INSERT INTO DBVersion VALUES (1469);
CREATE TABLE cards (cardname TEXT, cardnumber TEXT DEFAULT '-', clan TEXT DEFAULT '-', nation TEXT DEFAULT '-',
    unittype TEXT DEFAULT '-', grade TEXT DEFAULT '-', skill TEXT DEFAULT '-', power TEXT DEFAULT '-',
    critical TEXT DEFAULT '-', shield TEXT DEFAULT '-', race TEXT DEFAULT '-', trigger TEXT DEFAULT '-',
    gift TEXT DEFAULT '-', rarity TEXT DEFAULT '-', text TEXT DEFAULT '-', rulings TEXT DEFAULT '-',
    wikirulings TEXT DEFAULT '-');
-- rulings holds space-separated question numbers (qnum)
CREATE TABLE VanguardQARules (qnum TEXT, question TEXT, answer TEXT);
-- userdbversion: the change reaches user databases at or below this version
CREATE TABLE NameChanges (oldname TEXT, newname TEXT, userdbversion INTEGER);
