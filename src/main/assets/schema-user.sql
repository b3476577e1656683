-- The user database shipped as vguser.db (schema only): sqlite3 vguser.db < schema-user.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE DBVersion (version INTEGER);
INSERT INTO DBVersion VALUES (1469);
CREATE TABLE decks (name TEXT);
CREATE TABLE decklists (cardname TEXT, deckname TEXT, quantity INTEGER, stride TEXT DEFAULT '-');
CREATE TABLE favs (name TEXT);
CREATE TABLE favlists (cardname TEXT, favname TEXT, quantity TEXT DEFAULT '0');
CREATE TABLE collection ([cardname] TEXT PRIMARY KEY, [quantity] INTEGER);
