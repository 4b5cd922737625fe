/*
 * Simulates the player as a Box2D circle moving over the planet outline; gravity toward the planet
 * centre is applied by hand because the world itself has zero gravity. The body is kept near the
 * world origin, while pAbsPos holds its true planet position. The ground is a chain built only
 * from edges inside a collect window around that position. When the player leaves the inner
 * window, the ground is rebuilt and the body is moved back to the origin. Plants inside the window
 * become sensor fixtures; beginContact queues touched ones, and singleStep removes them and moves
 * their counts from the planet to the player. initLevel must run before update.
 */
package net.lanlania.tinyspines;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class Player implements ContactListener {
    public static final float RADIUS = 0.05f;
    static final float TWICE_RADIUS = 0.1f;
    
    public float planetRotation;
    
    /**
     * Zero gravity: applyGravity pushes the body toward the planet centre on each step instead.
     */
    World box = new World(new Vector2(0, 0), true);
    BodyDef groundBodyDef = new BodyDef();
    FixtureDef groundFixtureDef = new FixtureDef();
    BodyDef playerBodyDef = new BodyDef();
    FixtureDef playerFixtureDef = new FixtureDef();
    CircleShape playerShape = new CircleShape();
    
    BodyDef plantBodyDef = new BodyDef();
    FixtureDef plantFixtureDef = new FixtureDef();
    CircleShape plantShape = new CircleShape();
    
    Filter plantFilter = new Filter();
    
    Vector2 tempVec = new Vector2();
    float degrees;
    
    Vector2 pDelt = new Vector2();   // delta world center
    Vector2 pOldPos = new Vector2(); // old world center
    Vector2 pAbsPos = new Vector2(); // abs world center
    
    Vector2 gravityVector = new Vector2(); // to apply gravity
    
    public static final float GRAVITY_HEAVY = 8;
    public static final float GRAVITY_STANDARD = 2;
    
    public Rectangle collectWindow = new Rectangle();
    public Rectangle collectInnerWindow = new Rectangle();
    
    Edge edgeBelowPlayer = new Edge();
    
    public Planet planet;
    
    /**
     * The collect window is 3 units wide and the inner window 1.8 units, inset 0.6 on each side,
     * so the ground is rebuilt once the player moves more than 0.9 from the window centre on
     * either axis.
     */
    static float BOX_HALF_WIDTH = 1.5f;
    static float BOX_WIDTH = BOX_HALF_WIDTH * 2f;
    static float BOX_OUT_WIDTH = BOX_WIDTH * 0.6f;
    static float BOX_OUT_OFFS = (BOX_WIDTH - BOX_OUT_WIDTH) / 2f;
    
    Body plantBody;
    Body groundBody;
    Body playerBody;
    
    float fixedTimestepAccumulator;
    float fixedTimestepAccumulatorRatio;
    
    private static final int POSITION_ITERATIONS = 10;
    static final int MAXIMUM_NUMBER_OF_STEPS = 20;
    static final float MINIMUM_TIMESTEP = 1f / 200f;
    /**
     * update slices a frame into steps of 1/800 s, merges a remainder under 1/200 s into the
     * current step, and runs at most 20 steps per frame.
     */
    static final float FIXED_TIMESTEP = 1f / 800f;
    private static final int VELOCITY_ITERATIONS = 10;
    
    static final int NOT_FLYING = 0;
    static final int FLYING = 1;
    public int isFlying;
    
    /**
     * Set in singleStep: the distance from the planet centre to the ground point below the player,
     * and from the player to that point.
     */
    float groundLevel;
    float playerOverGround;
    
    public int looksTo = LOOKS_RIGHT;
    static final int LOOKS_LEFT = 0;
    static final int LOOKS_RIGHT = 1;
    
    Vector2 startPosition = new Vector2();
    
    public Player() {
        
        box.setContinuousPhysics(true);
        
        // settings
        box.setAutoClearForces(false);
        box.setContactListener(this);
        
        // define plant
        plantBodyDef.type = BodyDef.BodyType.StaticBody;
        
        plantFixtureDef.shape = plantShape;
        // Sensor plant fixtures report contacts without pushing the player. They keep Box2D's
        // default filter, category 1, which the player's mask 0x0005 includes.
        plantFixtureDef.isSensor = true;
        
        plantBody = box.createBody(plantBodyDef);
        
        // define ground
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        
        groundBodyDef.angularDamping = 0.1f;
        groundBodyDef.linearDamping = 0f;        
        groundBodyDef.allowSleep = false;
        groundBodyDef.fixedRotation = true;
        groundBodyDef.active = true;

        groundFixtureDef.density = 0;
        groundFixtureDef.friction = 0;
        groundFixtureDef.restitution = 0.3f;
        
        // The ground is category 1 and collides only with category 2, the player.
        groundFixtureDef.filter.categoryBits = 0x0001;
        groundFixtureDef.filter.maskBits = 0x0002;
        
        groundBody = box.createBody(groundBodyDef);
        
        // define player
        playerBodyDef.type = BodyDef.BodyType.DynamicBody;
        
        playerBodyDef.angularDamping = 0.1f;
        playerBodyDef.linearDamping = 0f;
        playerBodyDef.allowSleep = true;
        playerBodyDef.awake = true;
        playerBodyDef.fixedRotation = true;
        
        playerBodyDef.position .set(0,0);
        // reset reuses this velocity each time the player starts again.
        playerBodyDef.linearVelocity .set(0.1f,1.0f);
        playerBodyDef.angularVelocity = 0.0f;
        
        // Bullet turns on continuous collision for the small, fast player against the ground
        // chain.
        playerBodyDef.bullet = true;
        
        playerFixtureDef.shape = playerShape;
        playerFixtureDef.density = 100;
        playerFixtureDef.friction = 0;
        playerFixtureDef.restitution = 0.05f;
                
        playerFixtureDef.filter.categoryBits = 0x0002;
        playerFixtureDef.filter.maskBits = 0x0005;
                                
        playerShape.setRadius(RADIUS);
        
        playerBody = box.createBody(playerBodyDef);
        playerBody.createFixture(playerFixtureDef);
    }
    
    public void initLevel(final Planet aPlanet, final Vector2 position) {
        planet = aPlanet;
        
        // reset places the player at this stored position, here and on each later restart.
        startPosition.set(position);
        
        reset();
    }
    
    public void reset() {
        
        pAbsPos.set(startPosition);
        
        fixedTimestepAccumulator = 0;
        fixedTimestepAccumulatorRatio = 0;   
        
        collectWindow.set(pAbsPos.x - BOX_HALF_WIDTH, pAbsPos.y - BOX_HALF_WIDTH, BOX_WIDTH, BOX_WIDTH);
        collectInnerWindow.set(collectWindow.x + BOX_OUT_OFFS, collectWindow.y + BOX_OUT_OFFS, BOX_OUT_WIDTH, BOX_OUT_WIDTH);
        
        planetRotation = 0;
        // The edge is looked up at rotation 0, not from the start position. It must be set before
        // addGround, which walks outward from it.
        edgeBelowPlayer = planet.getHillByAngle(planetRotation).getEdgeByAngle(planetRotation);
        
        addGround();
        
        // The body starts again at the local origin, awake, with its starting velocity.
        playerBody.setTransform(0, 0, 0);
        playerBody.setLinearVelocity(playerBodyDef.linearVelocity);
        playerBody.setAwake(true);
        sleep = 0;
        
        gravity = Player.GRAVITY_STANDARD;
        
        applyGravity();
    }
    
    public void update(float deltaTime) {
        
        float frameTime = deltaTime;
        
        int numberOfSteps = 0;
        
        // With deltaTime 1/60 ≈ 0.0167 s, nine steps of 0.00125 s leave 0.0054 s. The tenth step
        // leaves 0.0042 s, which is under MINIMUM_TIMESTEP, so the tenth step runs 0.0054 s and
        // the loop ends. Any time beyond 20 steps (0.025 s) is dropped.
        while(frameTime > 0.0f && numberOfSteps < MAXIMUM_NUMBER_OF_STEPS) {
            float deltaTime2 = Math.min(frameTime, FIXED_TIMESTEP);
            frameTime -= deltaTime2;
            if (frameTime < MINIMUM_TIMESTEP) {
                deltaTime2 += frameTime;
                frameTime = 0.0f;
            }        
            
            singleStep(deltaTime2);
            
            numberOfSteps++;
        }
                
        // Forces must be cleared by hand because automatic clearing is off.
        box.clearForces();
        
    }
    
    public int sleep = 0;
        
    void singleStep(final float timestep) {
       
        // The world centre is sampled before and after the step, and the difference moves pAbsPos;
        // the body's own position cannot be used, because it is reset to the origin whenever the
        // ground is rebuilt.
        pOldPos.set(playerBody.getWorldCenter());
        
        applyGravity();
        box.step(timestep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        
        // Automatic force clearing is off, so without this the gravity applied above would add up
        // across steps.
        box.clearForces();
        
        // Plant fixtures are destroyed here rather than in beginContact, because Box2D locks the
        // world during step callbacks.
        for(int i=0;i<plantsToRemove.size();i++) {
            final Edge e = (Edge)plantsToRemove.get(i).getUserData();
            
            if(e.plant.type == Plant.LOVE) {
                love++;
                planet.love--;
            }
            else if(e.plant.type == Plant.PEACE) {
                peace++;
                planet.peace--;
            }
            else if(e.plant.type == Plant.HARMONY) {
                harmony++;
                planet.harmony--;
            }            
            
            e.plant = null;
            plantBody.destroyFixture(plantsToRemove.get(i));                
        }
        
        plantsToRemove.clear();
        
        pDelt.set(playerBody.getWorldCenter()).sub(pOldPos);
        pAbsPos.add(pDelt);
        
        lastPlanetRotation = planetRotation;
        planetRotation = MathHelper.angleTo(pAbsPos);
        
        edgeBelowPlayer = planet.getHillByAngle(planetRotation).getEdgeByAngle(planetRotation);
        
        // Leaving the inner window recentres both windows on pAbsPos and rebuilds ground and
        // plants relative to it, then puts the body back at the origin. setTransform keeps linear
        // velocity, while rotation, angular velocity and sleep state are restored explicitly.
        if(!collectInnerWindow.contains(pAbsPos.x, pAbsPos.y)) {
            
            collectWindow.set(pAbsPos.x - BOX_HALF_WIDTH, pAbsPos.y - BOX_HALF_WIDTH, BOX_WIDTH, BOX_WIDTH);
            collectInnerWindow.set(collectWindow.x + BOX_OUT_OFFS, collectWindow.y + BOX_OUT_OFFS, BOX_OUT_WIDTH, BOX_OUT_WIDTH);
                        
            final float ang = playerBody.getTransform().getRotation();            
            final float angularVelocity = playerBody.getAngularVelocity();
            final boolean playerAwake = playerBody.isAwake();
            
            addGround();
            
            playerBody.setTransform(0, 0, ang);
            playerBody.setAngularVelocity(angularVelocity);
            playerBody.setAwake(playerAwake);
        }

        // Intersects the line from the planet centre through the player with the edge's line.
        // groundLevel is the hit point's distance from the centre, and playerOverGround is its
        // distance from the player. When the lines do not meet, both keep their previous values.
        if(Intersector.intersectLines(Vector2.Zero, pAbsPos, edgeBelowPlayer.a, edgeBelowPlayer.b, tempVec)) {
            groundLevel = tempVec.len();
            
            tempVec.sub(pAbsPos);
            playerOverGround = tempVec.len();
        }
        
        // Velocity heading in degrees, offset by planetRotation. When rotation did not increase,
        // the player looks left and the heading is turned by 180.
        degrees = MathUtils.atan2(playerBody.getLinearVelocity().y, playerBody.getLinearVelocity().x) * MathUtils.radiansToDegrees + planetRotation;
        
        if(planetRotation > lastPlanetRotation) {
            looksTo = LOOKS_RIGHT;
        }
        else {
            looksTo = LOOKS_LEFT;
            degrees -= 180f;
        }
        
        // More than two radii (0.1) above the ground counts as flying.
        if(playerOverGround > TWICE_RADIUS) {
            isFlying = FLYING;
        }
        else {
            isFlying = NOT_FLYING;
        }
        
    }
    
    public float gravity;
    
    public float lastPlanetRotation;
    
    /**
     * A body slower than 0.02 for more than 100 calls in a row is put to sleep and gets no force;
     * any faster call resets the counter.
     */
    public void applyGravity() {
        if(playerBody.isAwake()) {
            if(playerBody.getLinearVelocity().len() < 0.02f) {
                sleep++;
                if(sleep > 100) {
                    playerBody.setAwake(false);
                    return;
                }
            }
            else {
                sleep = 0;
            }
            
            // The mul argument is evaluated after set, so it reads the already negated vector. The
            // factor is apothem / ((|x|+|y|) × length), which leaves a force toward the centre of
            // size apothem × gravity / (|x|+|y|). At (0, 3) with apothem 3 and gravity 2 this
            // gives (0, −2).
            gravityVector.set(-pAbsPos.x, -pAbsPos.y)
                .mul(1f / (Math.abs(gravityVector.x) + Math.abs(gravityVector.y)) * planet.apothem / gravityVector.len())
                .mul(gravity);
            
            // Applied at the world origin, where the body is kept.
            playerBody.applyForce(gravityVector.x, gravityVector.y, 0, 0, true);
        }
    }
    
    /**
     * Shifts the true position directly, because singleStep adds to pAbsPos only the movement made
     * during a step.
     */
    void move(Vector2 delta) {
        pAbsPos.add(delta);
        playerBody.setTransform(playerBody.getPosition().add(delta), playerBody.getAngle());
    }
    
    Vector2Pool v2p = new Vector2Pool(32, 256);
    
    /**
     * All previous ground and plant fixtures are removed before the window's edges are added.
     */
    void addGround() {
        while(groundBody.getFixtureList().size>0) groundBody.destroyFixture(groundBody.getFixtureList().get(0));
        while(plantBody.getFixtureList().size>0) plantBody.destroyFixture(plantBody.getFixtureList().get(0));
        
        Edge current;
        
        // Walks back from the edge below the player while each end point lies inside the collect
        // window, then one edge forward to the first inside. The next loop counts the run of edges
        // whose end points stay inside.
        for(current=edgeBelowPlayer;collectWindow.contains(current.b.x, current.b.y);current=current.prev);
        current = current.next;
        
        Edge currentCopy = current;
        int ecount = 0;
        
        while(collectWindow.contains(current.b.x, current.b.y)) {
            current = current.next;
            ecount++;
        }
        
        // A chain needs at least two vertices. Each vertex is an edge's start point relative to
        // pAbsPos, so the chain sits around the body at the origin.
        if(ecount > 1) {
            ChainShape groundShape;
            Vector2[] chainVertices = new Vector2[ecount];
        
            for(int i=0;i<ecount;i++) {
                chainVertices[i] = v2p.obtain().set(currentCopy.a).sub(pAbsPos);
                
                if(currentCopy.hasPlant()) {                    
                    // Each plant on a chain edge becomes a sensor circle whose radius equals the
                    // plant's scale, with the edge as user data so singleStep can clear it.
                    plantShape.setRadius(currentCopy.plant.scale);
                    tempVec.set(currentCopy.plant.pos).sub(pAbsPos);

                    plantShape.setPosition(tempVec);
     
                    Fixture f = plantBody.createFixture(plantFixtureDef);
                    f.setUserData(currentCopy);
                }
                
                currentCopy = currentCopy.next;
            }

            groundShape = new ChainShape();
            groundShape.createChain(chainVertices);
        
            // Free up the vectors for reuse
            for( int i = 0; i < ecount; i++ ) {
                // Returned to the pool once createChain has read the coordinates.
                v2p.free(chainVertices[i]);
            }
            
            groundFixtureDef.shape = groundShape;
            groundBody.createFixture(groundFixtureDef);
        
            // Box2D copies the shape into the fixture, so the shape can be freed right away.
            groundShape.dispose();
        }
    }
    
    public float getGravity() {
        return gravity;
    }
    
    /**
     * A sleeping body gets an upward push with a small random sideways part, x in −0.125..0.125
     * and y 0.25. The push is applied both as a force and as an impulse, which also wakes the
     * body.
     */
    public void setGravity(float g) {
        gravity = g;
        
        if(!playerBody.isAwake()) {
            System.out.println("sleepin");
            float wx = (MathUtils.random()-0.5f)*RADIUS*5f;
            final Vector2 wakeup = new Vector2(wx, RADIUS*5f);
            playerBody.applyForce(wakeup, playerBody.getPosition(), true);
            playerBody.applyLinearImpulse(wakeup, playerBody.getPosition(), true);
        }
    }
    
    public void move(final float dx, final float dy) {
        move(new Vector2(dx, dy));
    }
    
    public void boost(final float factor) {
        // Scales the current velocity: factor 0 stops the player, and a negative factor reverses
        // it.
        playerBody.setLinearVelocity(playerBody.getLinearVelocity().mul(factor));
    }
    
    /**
     * Filled by beginContact during a step and emptied by singleStep after it.
     */
    ArrayList<Fixture> plantsToRemove = new ArrayList<Fixture>();
    
    /**
     * Plants collected by this player, per type.
     */
    int love = 0;
    int peace = 0;
    int harmony = 0;
    
    /**
     * In the shown code only plant fixtures get user data, so a contact involving one queues that
     * fixture and other contacts are ignored.
     */
    public void beginContact(Contact contact) {
        Fixture f = null;
        
        if(contact.getFixtureA().getUserData()!=null) {
            f = contact.getFixtureA();
        }
        else if(contact.getFixtureB().getUserData()!=null) {
            f = contact.getFixtureB();
        }
        
        if(f != null) {
            plantsToRemove.add(f);
        }
    }

    public void endContact(Contact contact) {
    }

    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
