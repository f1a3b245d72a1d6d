-- Saved locations; row 0 is the automatic (device) location
CREATE TABLE rb_location (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, city TEXT, state TEXT, zip TEXT, country TEXT, elevation REAL, timeZone TEXT, latitude REAL, longitude REAL, inIsrael INTEGER DEFAULT 0, candleLightingOffset INTEGER, isAuto INTEGER DEFAULT 0, canEdit INTEGER DEFAULT 1, sort_order INTEGER, GUID TEXT, dateModified TEXT, isDeleted INTEGER DEFAULT 0, syncStatus INTEGER DEFAULT 0);
INSERT INTO rb_location (_id, name, isAuto, canEdit, sort_order, isDeleted) VALUES (0, 'Current Location', 1, 0, 0, 0);
