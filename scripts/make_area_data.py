#!/usr/bin/env python3
"""Writes src/main/res/raw/data, the small number-area SQLite file that db/SearchPhoneNumberInfoDB
copies and db/SearchPhoneNumberInfoHelper reads: city by the first 7 digits, carrier by the first 3.
Run from the project root: python3 scripts/make_area_data.py"""
import os, sqlite3

OUT = "src/main/res/raw/data"
CITIES = {1: "北京", 2: "上海", 3: "广州", 4: "深圳"}
PREFIXES = {"1380013": 1, "1391234": 2, "1501234": 3, "1861234": 4, "1890755": 4}
CARRIERS = {1: "移动", 2: "联通", 3: "电信"}
NETWORKS = {"138": 1, "139": 1, "150": 1, "186": 2, "189": 3}

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.execute("PRAGMA page_size = 512")
db.executescript("""
CREATE TABLE citywithnumber (uid INTEGER PRIMARY KEY, city TEXT);
CREATE TABLE phonenumberwithcity (uid TEXT PRIMARY KEY, city INTEGER);
CREATE TABLE mobilenumber (uid INTEGER PRIMARY KEY, mobile TEXT);
CREATE TABLE numbermobile (uid TEXT PRIMARY KEY, mobile INTEGER);
""")
db.executemany("INSERT INTO citywithnumber VALUES (?, ?)", CITIES.items())
db.executemany("INSERT INTO phonenumberwithcity VALUES (?, ?)", PREFIXES.items())
db.executemany("INSERT INTO mobilenumber VALUES (?, ?)", CARRIERS.items())
db.executemany("INSERT INTO numbermobile VALUES (?, ?)", NETWORKS.items())
db.commit()
db.execute("VACUUM")
db.close()
